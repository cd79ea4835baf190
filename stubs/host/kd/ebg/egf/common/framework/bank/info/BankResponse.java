// Stand-in of the platform: the result code and message of a bank reply.
package kd.ebg.egf.common.framework.bank.info;

import lombok.Data;

@Data
public class BankResponse {

    private String responseCode;
    private String responseMessage;
}
