// Stand-in of the platform: one transaction of an account.
package kd.ebg.receipt.common.model;

import lombok.Data;

@Data
public class DetailInfo {

    private String bizRefNo;
    private String id;
}
