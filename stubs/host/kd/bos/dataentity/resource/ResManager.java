// Stand-in of the platform: resources in one language, so the text is returned as it is.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resId, String project) {
        return text;
    }
}
