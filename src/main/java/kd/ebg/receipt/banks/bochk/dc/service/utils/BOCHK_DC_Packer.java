/*
 * Builds the request envelope for this bank channel and issues the package ids it carries.
 * createRootWithHead fills a Head element from the current request's bank parameters. getPackageId
 * makes each id by joining a date-time stamp to a three-digit counter. The counter and the last
 * stamp are static state shared by every caller, which is why getPackageId is synchronized.
 */
package kd.ebg.receipt.banks.bochk.dc.service.utils;

import java.util.Date;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.bank.login.BankLoginConfigKey;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BOCHK_DC_Packer {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BOCHK_DC_Packer.class);

    /**
     * The next sequence number for lastDateTime; it goes back to 0 whenever the stamp changes.
     */
    private static int currentCount = 0;  //防止并发时相同的数值重复
    private static int MAX_VALUE = 999;   // Max value is 999
    /**
     * Each new stamp is compared with this one to decide whether the counter carries on or starts
     * again.
     */
    private static String lastDateTime = ""; // date time of the last generated package id

    /**
     * Credentials come from the current request context, so this must run inside a request that
     * carries these bank parameters. The two new-password fields are always sent empty.
     */
    public static Element createRootWithHead(String packageId) {
        String CBSAcctNo = RequestContextUtils.getBankParameterValue("CBSAcctNo");
        String UserId = RequestContextUtils.getBankParameterValue("UserId");
        String Password = RequestContextUtils.getBankParameterValue("Password");
        String ECertName = RequestContextUtils.getBankParameterValue("ECertName");
        String ECertPwd = RequestContextUtils.getBankParameterValue("ECertPwd");

        Element root = new Element("BOCHKE2B");
        Element Head = JDomUtils.addChild(root, "Head");
        JDomUtils.addChild(Head, "PackageId", packageId);
        JDomUtils.addChild(Head, "CBSAcctNo", CBSAcctNo);
        JDomUtils.addChild(Head, "UserId", UserId);
        JDomUtils.addChild(Head, "Password", Password);
        JDomUtils.addChild(Head, "NewPwd", "");
        JDomUtils.addChild(Head, "ConfirmNewPwd", "");
        JDomUtils.addChild(Head, "ECertName", ECertName);
        JDomUtils.addChild(Head, "ECertPwd", ECertPwd);
        return root;
    }

    /**
     * Within one stamp, ids run from 000 to 998; for example, the fourth call in the same second
     * returns the stamp followed by 003. A call that finds the counter at 999 waits 1.5 s so that
     * the HHmmss part has moved on, then starts again at 000 with the new stamp.
     */
    public synchronized static String getPackageId() {
        String dateTime = getCurrentDateTime();
        // A new second, or a changed prefix, starts a fresh sequence.
        if (!dateTime.equals(lastDateTime)) {
            currentCount = 0;
        }
        if (currentCount == MAX_VALUE) {
            sleep(1500);
            dateTime = getCurrentDateTime();
            currentCount = 0;
        }

        String seqNo3 = String.format("%03d", currentCount);
        String packageId = dateTime + seqNo3;

        // The stamp is recorded after any wait, so the next call compares against the stamp
        // actually used.
        lastDateTime = dateTime;
        currentCount++;

        return packageId;
    }

    /**
     * Returns yyyyMMdd followed by HHmmss. If a non-empty packageIDPrefix login setting exists,
     * its value replaces the date part and the time part stays.
     */
    private static String getCurrentDateTime() {
        //PackageId :	09140518034115001  (yyyyMMdd HHmmss + seq No (000 to 998))
        Date now = new Date();
        String date = DateTimeUtils.format(now, "yyyyMMdd");
        String time = DateTimeUtils.format(now, "HHmmss");

        // The lookup needs the login, version and custom ids from EBContext. A service or argument
        // failure is logged and the plain date is kept, so those failures do not stop id
        // generation.
        try {
            EBContext context = EBContext.getContext();
            BankLoginConfigKey configKey = new BankLoginConfigKey();
            configKey.setBankLoginId(context.getBankLoginID());
            configKey.setBankVersionId(context.getBankVersionID());
            configKey.setCustomID(context.getCustomID());
            configKey.setBankConfigId("packageIDPrefix");
            BankLoginConfig bankLoginConfig = BankLoginConfigService.getInstance().getBankLoginConfig(configKey);
            if (bankLoginConfig != null && !StringUtils.isEmpty(bankLoginConfig.getBankConfigValue())) {
                date = bankLoginConfig.getBankConfigValue();
            }
        } catch (EBServiceException | IllegalArgumentException e) {
            logger.error("", e);
        }

        return date + time;
    }

    /**
     * A negative wait is ignored. A failed or interrupted sleep is logged and rethrown as a
     * service exception, which ends the getPackageId call.
     */
    private static void sleep(long time) {
        if (time < 0) {
            return;
        }
        try {
            Thread.sleep(time);
        } catch (Exception t) {
            logger.error("", t);
            throw EBExceiptionUtil.serviceException(t);
        }
    }
}
