// Stand-in of the platform: base of the receipt task services.
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    @Override
    public boolean isBreak() {
        return false;
    }
}
