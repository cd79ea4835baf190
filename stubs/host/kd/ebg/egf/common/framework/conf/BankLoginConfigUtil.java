// Stand-in of the platform: builds login fields; the two display flags are not kept.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return getMlBankLoginConfig(key, name, null, defaultValue, false, false);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean flag1, boolean flag2) {
        return getMlBankLoginConfig(key, name, null, defaultValue, flag1, flag2);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean flag1, boolean flag2) {
        BankLoginConfig config = new BankLoginConfig();
        config.setKey(key);
        config.setName(name.loadKDString());
        config.setDesc(desc == null ? "" : desc.loadKDString());
        config.setDefaultValue(defaultValue);
        return config;
    }
}
