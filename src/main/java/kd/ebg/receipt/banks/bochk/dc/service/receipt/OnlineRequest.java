/*
 * Asks the bank to prepare receipt files for one batch of transactions and returns the RequestId
 * the bank assigns. pack reads the batch from the params map under "TransRef" and writes an
 * OnlineRequestREQ with DownloadType "A". It also writes a Requests element whose noOfRecord
 * equals the batch size, and one Record/AdviceGrp for each pair. parse checks the head code and
 * returns the trimmed RequestId as the response data, and it throws a service exception on any
 * code other than "S". Requests go to the bankUrl parameter as XML.
 */
package kd.ebg.receipt.banks.bochk.dc.service.receipt;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Packer;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

/**
 * 根据TransRef列表发起回单下载请求，获取RequestId
 */
public class OnlineRequest extends AbstractBankReceiptImpl implements IBankReceipt {
  @Override
  public String getDeveloper() {
    return "";
  }

  @Override
  public String getBizCode() {
    return "OnlineRequest";
  }

  @Override
  public String getBizDesc() {
    return "";
  }

  @Override
  public String pack(BankReceiptRequest bankReceiptRequest) {
    Element BOCHKE2B = BOCHK_DC_Packer.createRootWithHead(BOCHK_DC_Packer.getPackageId());  // 创建主体大标签下的head
    Map<String, Object> paramsMap = bankReceiptRequest.getParamsMap();
    // This is an unchecked cast. The map must hold a List<String[]> under "TransRef", where index
    // 0 of each array is the transaction reference and index 1 is the transaction id.
    List<String[]> transRef = (List<String[]>) paramsMap.get("TransRef");

    Element Tx = JDomUtils.addChild(BOCHKE2B, "Tx");
    Element onlineRequestREQ = JDomUtils.addChild(Tx, "OnlineRequestREQ");
    JDomUtils.addChild(onlineRequestREQ, "DownloadType", "A");
    Element requests = JDomUtils.addChild(onlineRequestREQ, "Requests");
    // The count attribute follows the batch. A full batch from the fetch step gives "30", and a
    // last batch of 5 gives "5".
    requests.setAttribute("noOfRecord", Integer.toString(transRef.size()));

    // 装入所有的Record
    for (String[] ref : transRef) {
      Element Record = JDomUtils.addChild(requests, "Record");
      Element AdviceGrp = JDomUtils.addChild(Record, "AdviceGrp");
      JDomUtils.addChild(AdviceGrp, "TransRef", ref[0]);
      JDomUtils.addChild(AdviceGrp, "TransId", ref[1]);
    }

    return JDomUtils.root2String(BOCHKE2B, EBContext.getContext().getCharsetName());
  }

  @Override
  public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String s) {
    Element root = JDomUtils.string2Root(s, RequestContextUtils.getCharset());
    BankResponse bankRsp = BOCHK_DC_Parser.parseHead(root);
    // Any head code other than "S" throws, with ErrorCode and ErrorDesc read from Head. No empty
    // result is returned.
    if (!"S".equals(bankRsp.getResponseCode())) {
      String ErrorCode = root.getChild("Head").getChild("ErrorCode").getTextTrim();
      String ErrorDesc = root.getChild("Head").getChild("ErrorDesc").getTextTrim();
      throw EBExceiptionUtil.serviceException(
          String.format(ResManager.loadKDString("返回结果为(%1$s,%2$s);错误码：%3$s,错误说明：%4$s",
              "OnlineRequest_0", "ebg-receipt-banks-bochk-dc"),
              bankRsp.getResponseCode(), bankRsp.getResponseMessage(), ErrorCode, ErrorDesc));
    }
    Element OnlineRequestRLY = root.getChild("Tx").getChild("OnlineRequestRLY");
    // The ID is trimmed and is null when the element is absent. The fetch step uses it both as the
    // file link and, with ".zip" added, as the file name.
    String requestId =OnlineRequestRLY.getChildTextTrim("RequestId");
    return BankReceiptResponseEB.success(requestId);
  }

  @Override
  public ConnectionFactory getConnectionFactory() {
    ConnectionFactory factory = super.getConnectionFactory();
    factory.setUri(RequestContextUtils.getBankParameterValue("bankUrl"));
    factory.setHttpHeader("Content-Type", "application/xml;charset=" + RequestContextUtils.getCharset());
    return factory;
  }
}
