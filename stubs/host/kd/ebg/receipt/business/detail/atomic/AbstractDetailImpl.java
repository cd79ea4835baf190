// Stand-in of the platform: packs a transaction query, sends it and parses the reply.
package kd.ebg.receipt.business.detail.atomic;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

public abstract class AbstractDetailImpl implements IDetail {

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        return parse(request, getConnectionFactory().send(pack(request)));
    }

    @Override
    public ConnectionFactory getConnectionFactory() {
        return new ConnectionFactory();
    }
}
