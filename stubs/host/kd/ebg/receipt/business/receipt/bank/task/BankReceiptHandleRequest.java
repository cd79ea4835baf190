// Stand-in of the platform: one receipt task.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.Data;

@Data
public class BankReceiptHandleRequest {

    private long taskId;
    private Integer taskStatus;
    private String accNo;
    private String bankVersionId;
    private LocalDate transDate;
}
