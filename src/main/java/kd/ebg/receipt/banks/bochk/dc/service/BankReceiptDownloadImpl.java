/*
 * Handles receipt tasks in DOWNLOADING state: for each download row stored under the task, it
 * requests the file from the bank through DownloadFile, using the row's file link as the request
 * ID, and stores the base64 content in the backup directory for the account and date. A PDF is
 * written straight there; any other file is treated as a zip, written into a temporary
 * subdirectory, unzipped, and its non-zip files moved into the backup directory before the
 * subdirectory is removed. Every stored file yields a new row whose JSON carries the TransRef cut
 * from its name and whose detail number comes from MatchRule. doBiz calls init itself, so the
 * services are set before use.
 */
package kd.ebg.receipt.banks.bochk.dc.service;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.receipt.banks.bochk.dc.service.receipt.DownloadFile;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Parser;
import kd.ebg.receipt.banks.bochk.dc.service.utils.ReceiptInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.match.MatchRule;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Looked up from the Spring context by init on each doBiz call and kept in instance fields;
     * they stay null until init runs.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A null request or a null status cannot match, so neither is unboxed or compared.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        //匹配当前任务状态
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // 初始化服务类
        init(request);

        // 获取当前任务
        long taskId = request.getTaskId();
        // 通过获取的任务信息获取对应银行账号等
        String accNo = request.getAccNo();

        // 获取商业银行版本ID
        String bankVersionId = request.getBankVersionId();

        // 获取对账日期，根据该参数获取注册表中对应的当前对账日期下的回单下载列表信息
        LocalDate transDate = request.getTransDate();
        // Compact yyyyMMdd form of the date, used for the backup path and for the matching number.
        String transDateStr = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));


        //驱动表记录数量
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        logger.info(">>>>>>>>>中银香港-{}-{}-回单记录数量：{}", accNo, transDate,downloadListDetails.size());
        List<DownloadListDetail> result = new ArrayList<>(16);
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, transDateStr);
        for(DownloadListDetail downloadListDetail : downloadListDetails) {
            // 根据返回的业务值 构造回单下载所需的参数
            String requestID = downloadListDetail.getFileLink();
            BankReceiptRequest req = BankReceiptRequest.builder()
                    .accNo(accNo)
                    .transDate(transDate)
                    .requestStr(requestID).build();
            BankReceiptResponseEB resp = new DownloadFile( ).doBiz(req);
            //DownloadFile的返回值是Response，这个值是需要访问银行获得数据
            ReceiptInfo receiptInfo = (ReceiptInfo)resp.getData();
            String fileName = receiptInfo.getFileName();
            String fileContent = receiptInfo.getFileContent();
            //当返回的是PDF时直接落盘
            if (fileName.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
                logger.info("本次返回的是PDF {}",fileName);
                // Skips names that resolve outside the backup directory or onto it, such as one
                // starting with "../"; a skipped item does not wait.
                if (!isInsideDir(bakFilePath, bakFilePath + File.separator + fileName)) {
                    logger.info("文件名{}不在备份目录{}内，跳过", fileName, bakFilePath);
                    continue;
                }
                BOCHK_DC_Parser.base64ToFile(fileContent, bakFilePath + File.separator + fileName);
                DownloadListDetail detail = new DownloadListDetail();
                String transRef =  splitTransRef(fileName);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TransRef",transRef);
                String jsonStr = jsonObject.toJSONString();
                // The detail number is derived from the account, the compact date and the JSON
                // holding TransRef, the key the default rule reads.
                String receiptMatchNo = MatchRule.getInstance().getReceiptMatchNo(accNo, transDateStr, jsonStr);
                detail.setFileLink(fileName);
                detail.setFileName(fileName);
                detail.setDetailNo(receiptMatchNo);
                detail.setReceiptJson(jsonStr);
                result.add(detail);
            } else {
                // A zip goes to backup/requestID/fileName, so each request gets its own unpack
                // directory.
                String pdfPath = bakFilePath + File.separator + requestID;
                String zipPath = pdfPath + File.separator + fileName;
                // Both steps are checked, so neither the request ID nor the file name can climb
                // out of the backup directory.
                if (!isInsideDir(bakFilePath, pdfPath) || !isInsideDir(pdfPath, zipPath)) {
                    logger.info("文件路径{}不在备份目录{}内，跳过", zipPath, bakFilePath);
                    continue;
                }
                File tempFile = FileCommonUtils.getFileByPath(pdfPath);
                // Proceeds if the directory already exists or was just created.
                if (!(tempFile.exists() || tempFile.mkdirs())){
                    logger.info("创建{}文件夹失败",pdfPath);
                    continue;
                }

                //当返回的是ZIP时解压到临时目录，再将其中文件移到备份目录
                if(BOCHK_DC_Parser.base64ToFile(fileContent,zipPath) && GZFileUtils.unZipFiles(zipPath,pdfPath)){
                    try(Stream<Path> paths = Files.walk(Paths.get(pdfPath))) {
                        paths.filter(Files::isRegularFile)
                                .map(Path::toFile)
                                .forEach(f -> {
                                    // The archive itself lies among the walked files, so names
                                    // ending in .zip are left out; only files moved into the
                                    // backup directory produce a row, keyed by their own names.
                                    if (!f.getName().endsWith(".zip") && FileCommonUtils.moveFile(f, bakFilePath, f.getName())){
                                        // 创建对应的detail信息 并添加返回信息
                                        DownloadListDetail detail = new DownloadListDetail();
                                        // A name without an underscore makes splitTransRef throw
                                        // here; that exception is not an IOException, so it passes
                                        // the catch below, but the finally still removes the
                                        // temporary files.
                                        String transRef =  splitTransRef(f.getName());
                                        detail.setFileLink(f.getName());
                                        detail.setFileName(f.getName());
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("TransRef",transRef);
                                        String jsonStr = jsonObject.toJSONString();
                                        String receiptMatchNo = MatchRule.getInstance().getReceiptMatchNo(accNo, transDateStr, jsonStr);
                                        detail.setDetailNo(receiptMatchNo);
                                        detail.setReceiptJson(jsonStr);
                                        result.add(detail);
                                    }
                                });

                    }catch (IOException e){
                        logger.info("扫描文件夹{}异常",pdfPath);
                        logger.error(e.getMessage(),e);
                    }finally {
                        //清除临时zip和目录
                        FileCommonUtils.deleteFile(zipPath);
                        FileCommonUtils.deleteAllFile(pdfPath);
                    }
                } else {
                    // 写入或解压失败时同样清除临时zip和目录，该回单不返回
                    logger.info("zip文件{}写入或解压失败",zipPath);
                    FileCommonUtils.deleteFile(zipPath);
                    FileCommonUtils.deleteAllFile(pdfPath);
                }
            }

            // 每笔下载之间等待
            try {
                // Waits 40000 ms (40 s) after each processed item. Items skipped by continue do
                // not wait. An interrupt keeps the thread's flag and ends the task with a service
                // exception.
                Thread.sleep(40000);
            } catch (InterruptedException e) {
                logger.info("处理{}时线程被中断",requestID);
                logger.error(e.getMessage(),e);
                Thread.currentThread().interrupt();
                throw EBExceiptionUtil.serviceException(e);
            }
        }
        // 返回处理的回单
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return "";
    }


    /**
     * Compares absolute, normalized paths by name elements and is true only for strict
     * descendants. Example: base /bak with target /bak/x.pdf gives true; /bak/../x.pdf normalizes
     * to /x.pdf and gives false; /bak itself gives false; /bak2/x.pdf gives false because /bak is
     * not an element-wise prefix of it.
     */
    private static boolean isInsideDir(String baseDir, String target) {
        Path base = Paths.get(baseDir).toAbsolutePath().normalize();
        Path resolved = Paths.get(target).toAbsolutePath().normalize();
        return resolved.startsWith(base) && !resolved.equals(base);
    }

    /**
     * Removes every ".pdf" (case-sensitive), splits on underscores and returns the second-to-last
     * field: A_B_C.pdf becomes A_B_C, then [A, B, C], then B. A name with no underscore leaves one
     * field, so index -1 throws ArrayIndexOutOfBoundsException.
     */
    public String splitTransRef(String fileName) {
        fileName = fileName.replace(".pdf", "");
        String[] nameFields = fileName.split("_");
        return nameFields[nameFields.length - 2];
    }

}
