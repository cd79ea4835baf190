// Stand-in of the platform: one entry of a task's download list, or one saved receipt.
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {

    private String fileLink;
    private String fileName;
    private String detailNo;
    private String receiptJson;
}
