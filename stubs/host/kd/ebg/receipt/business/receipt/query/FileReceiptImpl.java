// Stand-in of the platform: its file-based receipt query, not rebuilt; it takes no task of this version.
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;

public class FileReceiptImpl extends AbstractBankReceiptHandleImpl {

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        return false;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "";
    }
}
