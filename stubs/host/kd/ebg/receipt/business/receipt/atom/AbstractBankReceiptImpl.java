// Stand-in of the platform: packs a receipt request, sends it and parses the reply.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        return parse(request, getConnectionFactory().send(pack(request)));
    }

    @Override
    public ConnectionFactory getConnectionFactory() {
        return new ConnectionFactory();
    }
}
