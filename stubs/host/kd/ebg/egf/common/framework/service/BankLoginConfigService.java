// Stand-in of the platform: the login fields' values of each bank login.
package kd.ebg.egf.common.framework.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.bank.login.BankLoginConfigKey;

public class BankLoginConfigService {

    private static final BankLoginConfigService INSTANCE = new BankLoginConfigService();

    private final Map<BankLoginConfigKey, BankLoginConfig> configs = new ConcurrentHashMap<>();

    public static BankLoginConfigService getInstance() {
        return INSTANCE;
    }

    public BankLoginConfig getBankLoginConfig(BankLoginConfigKey key) {
        return configs.get(key);
    }

    public void save(BankLoginConfigKey key, BankLoginConfig config) {
        configs.put(key, config);
    }
}
