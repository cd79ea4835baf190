// Stand-in of the platform: the receipts' backup folders under the root in setting "backupRoot".
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

import kd.ebg.receipt.host.PlatformSettings;

public class FileStorageUtil {

    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        File dir = new File(PlatformSettings.get("backupRoot"), bankVersionId + File.separator + accNo + File.separator + date);
        dir.mkdirs();
        return dir.getPath();
    }
}
