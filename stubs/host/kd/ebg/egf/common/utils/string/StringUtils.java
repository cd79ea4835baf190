// Stand-in of the platform: string checks.
package kd.ebg.egf.common.utils.string;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
