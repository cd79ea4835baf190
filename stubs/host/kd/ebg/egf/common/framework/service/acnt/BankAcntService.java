// Stand-in of the platform: the accounts of the customer in the settings ("account.<accNo>.currency").
package kd.ebg.egf.common.framework.service.acnt;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.host.PlatformSettings;

public class BankAcntService {

    private static final BankAcntService INSTANCE = new BankAcntService();

    public static BankAcntService getInstance() {
        return INSTANCE;
    }

    public BankAcnt selectByCustomIDAndAccNo(String customID, String accNo) {
        String currency = PlatformSettings.get("account." + accNo + ".currency");
        if (!customID.equals(PlatformSettings.get("customID")) || currency == null) {
            return null;
        }
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setCurrency(currency);
        return acnt;
    }
}
