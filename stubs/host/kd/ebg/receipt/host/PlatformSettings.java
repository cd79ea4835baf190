// Stand-in of the platform: its stored settings for one customer's bank login, filled by TaskRunner.
package kd.ebg.receipt.host;

import java.util.Properties;

public class PlatformSettings {

    public static final Properties SETTINGS = new Properties();

    public static String get(String key) {
        return SETTINGS.getProperty(key);
    }
}
