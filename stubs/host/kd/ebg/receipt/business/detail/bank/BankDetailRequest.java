// Stand-in of the platform: a transaction query of one account.
package kd.ebg.receipt.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.model.bank.BankAcnt;

import lombok.Data;

@Data
public class BankDetailRequest {

    private BankHeader header;
    private LocalDate startDate;
    private LocalDate endDate;
    private String bankCurrency;

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }
}
