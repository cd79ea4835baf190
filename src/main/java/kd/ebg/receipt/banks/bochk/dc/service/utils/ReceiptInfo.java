/*
 * Immutable pair of a receipt file's name and its still-encoded content; the constructor checks
 * neither value, so either may be null.
 */
package kd.ebg.receipt.banks.bochk.dc.service.utils;

/**
 * 回单文件：DnldFileRLY中的文件名和base64文件内容
 */
public class ReceiptInfo {

    private final String fileName;
    private final String fileContent;

    public ReceiptInfo(String fileName, String fileContent) {
        this.fileName = fileName;
        this.fileContent = fileContent;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileContent() {
        return fileContent;
    }
}
