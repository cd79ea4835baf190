// Stand-in of the platform: the platform keeps ISO currency codes, which the bank uses too.
package kd.ebg.receipt.common.framework.utils;

public class CurrencyUtils {

    public static String convert2Bank(String currency) {
        return currency;
    }
}
