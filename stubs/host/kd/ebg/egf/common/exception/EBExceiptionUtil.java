// Stand-in of the platform: builds service exceptions.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return new EBServiceException(cause);
    }
}
