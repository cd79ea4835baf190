/*
 * Builds the list of receipt downloads for one account and one transaction date. It first queries
 * that day's account activity through DetailImpl and splits the returned transactions into batches
 * of at most 30 reference/id pairs. Each batch is sent through OnlineRequest, and the bank replies
 * with a request ID for it. Every ID becomes one DownloadListDetail whose link is the ID and whose
 * file name is the ID plus ".zip". The stored account's currency is converted to the bank's code
 * before the query, because DetailImpl sends it as the transaction currency.
 */
package kd.ebg.receipt.banks.bochk.dc.service;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.bochk.dc.service.detail.DetailImpl;
import kd.ebg.receipt.banks.bochk.dc.service.receipt.OnlineRequest;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.utils.CurrencyUtils;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 *
 * 发送请求，获取可获取电子回单的交易列表。
 *
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

  private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

  /**
   * Accepts only requests whose task status equals the PROCESSING id. A null request or a null
   * status returns false instead of throwing.
   */
  @Override
  public boolean match(BankReceiptHandleRequest request) {
    if (request == null) {
      return false;
    }
    Integer status = request.getTaskStatus();
    if (status == null) {
      return false;
    }
    if (status != TaskStatus.PROCESSING.getId()) {
      return false;
    }
    return true;
  }

  /**
   * Expects a stored account for the current customer ID and accNo, because its currency is read
   * without a null check. Returns one list entry per batch of up to 30 transactions, not one per
   * transaction.
   */
  @Override
  public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
    String accNo = request.getAccNo();
    String bankVersionId = request.getBankVersionId();
    LocalDate transDate = request.getTransDate();

    //准备当前银企直联的对公账号参数(账号，币别)，用于构造明细查询请求
    BankAcnt acnt = new BankAcnt();
    //根据自定义ID(Tenant)和账号(accNo)找到银行账户信息
    BankAcnt mainAcnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(EBContext.getContext().getCustomID(), accNo);


    // 根据mainAcnt中的currency，转换为银行的币别
    String currency = mainAcnt.getCurrency();
    // The converted code goes on the query account, and DetailImpl upper-cases it and sends it as
    // TransCur.
    String bankCurrency = CurrencyUtils.convert2Bank(currency);
    acnt.setAccNo(accNo);
    acnt.setCurrency(bankCurrency);



    // If DetailImpl finds no transactions, no batches are built, the loop below never runs and an
    // empty list is returned as success.
    List<DownloadListDetail> downloadListDetails = new ArrayList<>(16);

    // 把date由LocalDate对象转换成year+month+day格式的字符串
    String transDateStr = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

    // 按账号和交易日期获取回单备份文件路径
    FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, transDateStr);

    logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDateStr + "\n");

    // 解析返回报文，得到TransRef列表。
    List<List<String[]>> transRefs = sendAndReceiveTransRefs(acnt, transDate);

    // Every batch after the first waits 30 seconds, so n batches take at least (n-1)*30 s. For
    // example, 95 transactions make 4 batches and 90 s of waiting. An interrupt keeps the thread's
    // flag and ends the task with a service exception, so no further batch is sent.
    for (int i = 0; i < transRefs.size(); i++) {
      List<String[]> transRef = transRefs.get(i);
      // 每批请求之间间隔30秒
      if (i != 0) {
        try {
          Thread.sleep(30000);
        } catch (InterruptedException e) {
          logger.info("处理{}时线程被中断", transRef);
          logger.error(e.getMessage(), e);
          Thread.currentThread().interrupt();
          throw EBExceiptionUtil.serviceException(e);
        }
      }

      // 获取每一个DownloadList的RequestID，用于后续下载电子回单
      DownloadListDetail downloadListDetail = new DownloadListDetail();
      // 构造请求上下文
      Map<String, Object> paramMap = new HashMap<>(2);
      // The key "TransRef" must match the key OnlineRequest.pack reads. The value is this batch's
      // list of {TransRef, TransId} arrays.
      paramMap.put("TransRef", transRef);


      BankReceiptRequest req = BankReceiptRequest.builder().accNo(accNo)
          .transDate(transDate)
          .paramsMap(paramMap)
          .build();
      // A new OnlineRequest is made for each batch, and its response data is taken as the request
      // ID string. OnlineRequest.parse throws when the bank's head code is not "S".
      BankReceiptResponseEB response = new OnlineRequest().doBiz(req);
      String requestID = (String) response.getData();

      // For example, request ID "R1" gives file name "R1.zip" and link "R1".
      downloadListDetail.setFileName(requestID + ".zip");
      downloadListDetail.setFileLink(requestID);

      downloadListDetails.add(downloadListDetail);
    }

    // The logged count is the number of batches, i.e. request IDs, not the number of transactions.
    logger.info(">>>>>>>>>FETCH-{}-{}-记录数量：{}", accNo, transDate, downloadListDetails.size());
    return BankReceiptHandleResponseEB.success(downloadListDetails);
  }


  /**
   * Queries a single day, with start and end both set to transDate, and cuts the details into
   * consecutive slices of 30. Each entry is {bizRefNo, id}, which OnlineRequest sends as TransRef
   * and TransId. For example, 65 details give slices [0,30), [30,60) and [60,65), of sizes 30, 30
   * and 5.
   */
  private List<List<String[]>> sendAndReceiveTransRefs(BankAcnt account, LocalDate transDate) {
    // 向银行发送请求获得DetailInfo
    BankDetailRequest request = new BankDetailRequest();
    BankHeader header = new BankHeader();
    header.setAcnt(account);
    request.setHeader(header);
    request.setStartDate(transDate);// 设置请求开始时间
    request.setEndDate(transDate);// 设置请求结束时间
    request.setBankCurrency(account.getCurrency());//设置币种
    EBBankDetailResponse response = new DetailImpl().doBiz(request);//根据请求调用引擎

    // 根据DetailInfo及transDate构造请求上下文
    List<DetailInfo> details = response.getDetails();
    // transRefs中的每一个元素最多包含30个DetailInfo，用于构造查询请求
    List<List<String[]>> transRefs = new ArrayList<>(2);
    int currentIndex = 0;
    int maxSize = 30;
    // 将details按照query的格式分组并组装成transRef
    while (currentIndex < details.size()) {
      // min keeps the last slice inside the list. With 65 details and currentIndex 60 it gives 65
      // rather than 90.
      int endIndex = Math.min(currentIndex + maxSize, details.size());
      List<DetailInfo> sub = details.subList(currentIndex, endIndex);
      List<String[]> transRef = new ArrayList<>();
      for (DetailInfo detailInfo : sub) {
        transRef.add(new String[]{detailInfo.getBizRefNo(), detailInfo.getId()});
      }
      transRefs.add(transRef);
      currentIndex += maxSize;
    }
    return transRefs;

  }


  @Override
  public String getDeveloper() {
    return "";
  }

  @Override
  public String getBizCode() {
    return "BankReceiptFetchList";
  }

  @Override
  public String getBizDesc() {
    return ResManager.loadKDString("获取回单文件列表。", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-bochk-dc");

  }

  @Override
  public boolean isBreak() {
    return true;
  }

}
