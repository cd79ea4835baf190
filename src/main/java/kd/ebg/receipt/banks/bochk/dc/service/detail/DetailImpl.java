/*
 * Queries the bank for account activity in a date range and reduces the reply to DetailInfo
 * entries that carry only the transaction reference and the transaction id. pack builds the
 * request under a root from createRootWithHead, with a Tx/AcctActivityREQ body holding the
 * account, dates and currency. parse checks the head through BOCHK_DC_Parser, maps the bank's
 * no-activity replies to an empty list and throws on every other failure. getConnectionFactory
 * sends requests to the bankUrl parameter as XML in the context charset.
 */
package kd.ebg.receipt.banks.bochk.dc.service.detail;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Packer;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Parser;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.atomic.IHisDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.model.DetailInfo;

import org.jdom2.Element;

/**
 * 构造查询交易参数，发送银行，从银行返回报文中，获取到交易详情列表
 *
 */


public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {
  private static final EBGLogger log = EBGLogger.getInstance().getLogger(DetailImpl.class);


  @Override
  public String getDeveloper() {
    return "";
  }

  @Override
  public String getBizCode() {
    return "AcctActivityREQ";
  }

  @Override
  public String getBizDesc() {
    return "";
  }


  /**
   * Both dates use the pattern yyyy/MM/dd, so year, month and day are joined by slashes. The bank
   * currency must be non-null because it is upper-cased before it is added as TransCur.
   */
  @Override
  public String pack(BankDetailRequest bankDetailRequest) {
    BankAcnt acnt = bankDetailRequest.getAcnt();

    Element BOCHKE2B = BOCHK_DC_Packer.createRootWithHead(BOCHK_DC_Packer.getPackageId()); // 创建主体大标签下的head

    Element Tx = new Element("Tx");

    Element AcctActivityREQ = new Element("AcctActivityREQ");

    String accNo = acnt.getAccNo();

    JDomUtils.addChild(AcctActivityREQ, "AcctNo", accNo);  // 添加子元素AcctNo，即账号

    JDomUtils.addChild(AcctActivityREQ, "StartDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));  // 添加子元素和子元素的值，StartDate，就是开始时间
    JDomUtils.addChild(AcctActivityREQ, "EndDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));  // 添加子元素和子元素的值，EndDate，就是结束时间
    JDomUtils.addChild(AcctActivityREQ, "TransCur", bankDetailRequest.getBankCurrency().toUpperCase()); //设置币种，统一转为大写
    JDomUtils.addChild(Tx, AcctActivityREQ);

    JDomUtils.addChild(BOCHKE2B, Tx);

    // The request is encoded in the context charset, the same one named in the Content-Type header
    // and used to read the reply.
    return JDomUtils.root2String(BOCHKE2B, RequestContextUtils.getCharset());//对编码设置
  }

  /**
   * Builds the list only from Tx/AcctActivityRLY/TransRecord/Result/Record elements.
   */
  @Override
  public EBBankDetailResponse parse(BankDetailRequest rqst, String s) {
    List<DetailInfo> detailList = new ArrayList<>(8);
    Element root = JDomUtils.string2Root(s, RequestContextUtils.getCharset());
    BankResponse bankRsp = BOCHK_DC_Parser.parseHead(root);
    // Any head code other than "S" is a failure. ErrorCode and ErrorDesc are then read from Head.
    if (!"S".equals(bankRsp.getResponseCode()))
    {
      String ErrorCode = root.getChild("Head").getChild("ErrorCode").getTextTrim();
      String ErrorDesc = root.getChild("Head").getChild("ErrorDesc").getTextTrim();
      // 无交易记录时返回空列表
      if (ErrorCode.equals("SP0400") || ErrorCode.equals("E11071") || (ErrorDesc != null && ErrorDesc.startsWith("NO ACTIVITY FOUND")))
      {
        return new EBBankDetailResponse(detailList);
      }
      else
      {
        // Every other failure stops the query with the response code, the response message, the
        // error code and the error description.
        throw EBExceiptionUtil.serviceException(
                String.format(ResManager.loadKDString("返回结果为(%1$s,%2$s);错误码：%3$s,错误说明：%4$s",
                        "DetailImpl_0", "ebg-receipt-banks-bochk-dc"),
                        bankRsp.getResponseCode(), bankRsp.getResponseMessage(), ErrorCode, ErrorDesc));

      }
    }

    Element AcctActivityRLY = root.getChild("Tx").getChild("AcctActivityRLY");
    Element TransRecord = AcctActivityRLY.getChild("TransRecord");
    // A successful reply without TransRecord, or without Result below it, is also treated as no
    // activity.
    if (TransRecord == null)
    {
      return new EBBankDetailResponse(detailList);
    }

    Element result = TransRecord.getChild("Result");
    if (result == null)
    {
      return new EBBankDetailResponse(detailList);
    }
    List<Element> recordList = result.getChildren("Record");
    for (Element record : recordList)
    {
      String ref = record.getChildTextTrim("TransRef");
      // Records with a missing or empty TransRef are skipped. TransId is not checked and is null
      // when the element is absent.
      if (StringUtils.isEmpty(ref))
      {
        continue;
      }
      String tid = record.getChildTextTrim("TransId");
      DetailInfo detailInfo = new DetailInfo();
      detailInfo.setBizRefNo(ref);
      detailInfo.setId(tid);
      detailList.add(detailInfo);
    }
    return new EBBankDetailResponse(detailList);
  }




  /**
   * Sets the target URI and the XML content type on the factory from the base class before it is
   * used.
   */
  @Override
  public ConnectionFactory getConnectionFactory() {
    ConnectionFactory factory = super.getConnectionFactory();
    factory.setUri(RequestContextUtils.getBankParameterValue("bankUrl"));
    factory.setHttpHeader("Content-Type", "application/xml;charset=" + RequestContextUtils.getCharset());
    return factory;
  }







}
