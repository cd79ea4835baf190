// Stand-in of the platform: key of one field of one bank login.
package kd.ebg.egf.common.model.bank.login;

import lombok.Data;

@Data
public class BankLoginConfigKey {

    private String bankLoginId;
    private String bankVersionId;
    private String customID;
    private String bankConfigId;
}
