// Stand-in of the platform: one login field of a bank version and its value for a login.
package kd.ebg.egf.common.model.bank.login;

import lombok.Data;

@Data
public class BankLoginConfig {

    private String key;
    private String name;
    private String desc;
    private String defaultValue;
    private String type = "text";
    private String bankConfigValue;

    public BankLoginConfig set2password() {
        type = "password";
        return this;
    }

    public BankLoginConfig set2Date8() {
        type = "date8";
        return this;
    }
}
