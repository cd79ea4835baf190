/*
 * Reads this channel's bank responses. parseHead turns the Head/TxStatus value into a BankResponse
 * code and a localized message through TxStatusType. base64ToFile decodes a Base64 file body,
 * writes it to disk and reports success as a boolean.
 */
package kd.ebg.receipt.banks.bochk.dc.service.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.receipt.common.utils.FileCommonUtils;

import org.apache.commons.codec.binary.Base64;
import org.jdom2.Element;

public class BOCHK_DC_Parser {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BOCHK_DC_Parser.class);

    /**
     * The trimmed TxStatus is stored as the response code exactly as received. Only the message
     * depends on whether TxStatusType recognises the code; an unknown code is reported through a
     * localized template that embeds the raw value.
     */
    public static BankResponse parseHead(Element root) {
        BankResponse rsp = new BankResponse();

        Element head = root.getChild("Head");

        String TxStatus = head.getChildTextTrim("TxStatus");
        rsp.setResponseCode(TxStatus);
        TxStatusType txStatusType = TxStatusType.getTxStatusTypeById(TxStatus);
        String TxStatusMsg;
        if (txStatusType != null) {
            TxStatusMsg = txStatusType.getTypeMsg();
        } else {
            TxStatusMsg = String.format(ResManager.loadKDString("返回非正常响应码%s。", "BOCHK_DC_Parser_0", "ebg-receipt-banks-bochk-dc"), TxStatus);
        }
        rsp.setResponseMessage(TxStatusMsg);

        return rsp;
    }

    /**
     * Returns false when an IOException occurs while creating, opening or writing the file. The
     * target is created if it is absent, and any existing content is overwritten because
     * FileOutputStream opens without append.
     */
    public static boolean base64ToFile(String fileContent, String filepath) {
        logger.info("正在从响应报文中提取zip文件...");

        File file = null;
        FileOutputStream out = null;
        ByteArrayInputStream in = null;
        try {
            file = FileCommonUtils.getFileByPath(filepath);

            if (!file.exists()) {
                boolean isCreate = file.createNewFile();
                logger.info("创建文件：{}，是否成功：{}", filepath, isCreate);
            }
            byte[] bytes = Base64.decodeBase64(fileContent);
            in = new ByteArrayInputStream(bytes);


            int byteread = 0; // 读取的字节数
            byte[] buffer = new byte[1024];
            out = new FileOutputStream(file);

            // Copies the decoded bytes in chunks of up to 1024 bytes until read returns -1.
            while ((byteread = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
            out.flush();

        } catch (IOException ioe) {
            logger.error(ioe.getMessage());
            return false;
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input close. The completion message is logged on failure too.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
            logger.info("响应报文中提取zip文件完成");
        }
        return true;
    }

}
