// Stand-in of the platform: the current request's context.
package kd.ebg.egf.common.context;

import lombok.Data;

@Data
public class EBContext {

    private static volatile EBContext context;

    private String customID;
    private String bankLoginID;
    private String bankVersionID;
    private String charsetName;

    public static EBContext getContext() {
        return context;
    }

    public static void setContext(EBContext current) {
        context = current;
    }
}
