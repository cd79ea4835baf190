/*
 * Downloads one receipt file by request ID. pack puts the request string as RequestId under
 * Tx/DnldFileREQ, inside a root built with the common head. parse checks the head code and, on
 * "S", returns the trimmed FileName and FileContent texts as a ReceiptInfo without decoding the
 * content. Any other head code throws a service exception that carries the response code, message,
 * error code and description. Requests go to the bankUrl parameter as XML.
 */
package kd.ebg.receipt.banks.bochk.dc.service.receipt;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Packer;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Parser;
import kd.ebg.receipt.banks.bochk.dc.service.utils.ReceiptInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

/**
 * 下载文件请求构造类
 * 根据RequestId下载回单文件，返回文件名和文件内容
 */
public class DownloadFile extends AbstractBankReceiptImpl implements IBankReceipt {
  @Override
  public String getDeveloper() {
    return "";
  }

  @Override
  public String getBizCode() {
    return "DownloadFile";
  }

  @Override
  public String getBizDesc() {
    return "";
  }

  @Override
  public String pack(BankReceiptRequest bankReceiptRequest) {
    Element BOCHKE2B = BOCHK_DC_Packer.createRootWithHead(BOCHK_DC_Packer.getPackageId());  // 创建主体大标签下的head

    Element Tx = JDomUtils.addChild(BOCHKE2B, "Tx");
    Element dnldFileREQ = JDomUtils.addChild(Tx, "DnldFileREQ");
    // The request string is expected to be a RequestId that OnlineRequest received from the bank.
    JDomUtils.addChild(dnldFileREQ, "RequestId", bankReceiptRequest.getRequestStr());

    return JDomUtils.root2String(BOCHKE2B, EBContext.getContext().getCharsetName());

  }

  @Override
  public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String s) {
    Element root = JDomUtils.string2Root(s, RequestContextUtils.getCharset());
    BankResponse bankRsp = BOCHK_DC_Parser.parseHead(root);
    // Only "S" counts as success, and no code is treated as an empty result. A failure always
    // throws, with ErrorCode and ErrorDesc taken from Head.
    if (!"S".equals(bankRsp.getResponseCode())) {
      String ErrorCode = root.getChild("Head").getChild("ErrorCode").getTextTrim();
      String ErrorDesc = root.getChild("Head").getChild("ErrorDesc").getTextTrim();
      throw EBExceiptionUtil.serviceException(
          String.format(ResManager.loadKDString("返回结果为(%1$s,%2$s);错误码：%3$s,错误说明：%4$s",
              "DownloadFile_0", "ebg-receipt-banks-bochk-dc"),
              bankRsp.getResponseCode(), bankRsp.getResponseMessage(), ErrorCode, ErrorDesc));
    }

    // On success the reply must contain Tx/DnldFileRLY. A missing FileName or FileContent element
    // yields null in the ReceiptInfo.
    Element DnldFileRLY = root.getChild("Tx").getChild("DnldFileRLY");
    String fileName = DnldFileRLY.getChildTextTrim("FileName");
    String fileContent = DnldFileRLY.getChildTextTrim("FileContent");

    return BankReceiptResponseEB.success(new ReceiptInfo(fileName, fileContent));
  }

  /**
   * Uses the same endpoint parameter and content-type header as the activity query and the online
   * request.
   */
  @Override
  public ConnectionFactory getConnectionFactory() {
    ConnectionFactory factory = super.getConnectionFactory();
    factory.setUri(RequestContextUtils.getBankParameterValue("bankUrl"));
    factory.setHttpHeader("Content-Type", "application/xml;charset=" + RequestContextUtils.getCharset());
    return factory;
  }
}
