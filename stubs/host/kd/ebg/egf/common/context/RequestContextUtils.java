// Stand-in of the platform: the bank's charset and the login fields' values of the current context.
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.bank.login.BankLoginConfigKey;

public class RequestContextUtils {

    public static String getCharset() {
        return EBContext.getContext().getCharsetName();
    }

    public static String getBankParameterValue(String key) {
        EBContext context = EBContext.getContext();
        BankLoginConfigKey configKey = new BankLoginConfigKey();
        configKey.setBankLoginId(context.getBankLoginID());
        configKey.setBankVersionId(context.getBankVersionID());
        configKey.setCustomID(context.getCustomID());
        configKey.setBankConfigId(key);
        BankLoginConfig config = BankLoginConfigService.getInstance().getBankLoginConfig(configKey);
        return config == null ? null : config.getBankConfigValue();
    }
}
