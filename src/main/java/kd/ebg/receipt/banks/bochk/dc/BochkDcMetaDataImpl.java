/*
 * Describes the BOCHK_DC receipt bank version to the framework: connection settings, display
 * names, the service classes that run receipt tasks, the login fields users fill in, the property
 * set, and the default receipt matching rule. The framework calls these hooks; the class holds no
 * state beyond its string constants, which serve as login configuration keys. The matching rule
 * here and the download service are tied by the TransRef key, which the download service writes
 * into each receipt's JSON.
 */
package kd.ebg.receipt.banks.bochk.dc;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.cache.CosmicConstants;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.bochk.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.bochk.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class BochkDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    // 银行账户号码
    public static final String CBSAcctNo = "CBSAcctNo";

    // 网银登录用户名
    public static final String UserId = "UserId";
    // 登录密码
    public static final String CifPw = "Password";
    // 电子证书(Ukey)用户名
    public static final String ECertName = "ECertName";
    // 电子证书(Ukey)密码
    public static final String ECertPw = "ECertPwd";

    /**
     * 模拟服务器测试用的日期
     */
    public static final String testServerDate = "testServerDate";

    /**
     * 报文包序列ID前缀日期
     */
    public static final String packageIDPrefix = "packageIDPrefix";

    /**
     * Login key for the bank endpoint; its configured default is the gateway path
     * "/fts/FtsE2bGateway.do".
     */
    public static final String bankUrl = "bankUrl";

    @Override
    public void baseConfigInit() {
        // Transport is HTTPS with UTF-8 text; the timeout is passed as the bare value 3, with its
        // unit left to the template.
        setExchangeProtocol("HTTPS");
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        //银行中文名
        setBankName(ResManager.loadKDString("中国银行（香港）","","ebg-receipt-banks-bochk-dc"));
        // 银行版本ID
        setBankVersionID("BOCHK_DC");
        // 银行简称
        setBankShortName("BOCHK");
        // 银行版本名称，界面可见
        setBankVersionName(ResManager.loadKDString("中国银行（香港）直联版", "", "ebg-receipt-banks-bochk-dc"));
        // 银行描述，界面可见
        setDescription(ResManager.loadKDString("中国银行（香港）", "", "ebg-receipt-banks-bochk-dc"));
        // 银行标识，界面可见
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("中国银行（香港）", "", "ebg-receipt-banks-bochk-dc")));
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Services run for this bank version: the shared file receipt service plus this bank's own
        // list-fetch and download services; the download service acts only on tasks in DOWNLOADING
        // state.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    //返回银行登录所需的配置信息
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Login fields shown to users, in this order: endpoint, account number, user name,
        // password, Ukey name, Ukey password, and two test-only fields. The two password fields
        // are marked as password type and the test date field as an eight-digit date. The last
        // boolean is true only for the two test fields, whose descriptions ask that they stay
        // empty in production; the other fields pass an empty default.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(
                        bankUrl,
                        new MultiLangEnumBridge("中银（香港）银行 终端URL", "BochkDcMetaDataImpl_2", "ebg-receipt-banks-bochk-dc"),
                        "/fts/FtsE2bGateway.do"),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        CBSAcctNo,
                        new MultiLangEnumBridge("企业网银账户号码", "BochkDcMetaDataImpl_3", "ebg-receipt-banks-bochk-dc"),
                        new MultiLangEnumBridge("客户中银香港企业网上银行的账户号码，是绑定ukey的顶点账户。", "BochkDcMetaDataImpl_4", "ebg-receipt-banks-bochk-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        UserId,
                        new MultiLangEnumBridge("企业网银登录用户名", "BochkDcMetaDataImpl_5", "ebg-receipt-banks-bochk-dc"),
                        new MultiLangEnumBridge("客户登录中银香港企业网上银行用户名称", "BochkDcMetaDataImpl_6", "ebg-receipt-banks-bochk-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        CifPw,
                        new MultiLangEnumBridge("登录密码", "BochkDcMetaDataImpl_7", "ebg-receipt-banks-bochk-dc"),
                        "", false, false)
                        .set2password(),//设置为密码类型
                BankLoginConfigUtil.getMlBankLoginConfig(
                        ECertName,
                        new MultiLangEnumBridge("电子证书(Ukey)用户名", "BochkDcMetaDataImpl_8", "ebg-receipt-banks-bochk-dc"),
                        new MultiLangEnumBridge("银行提供的Ukey证书文件名", "BochkDcMetaDataImpl_9", "ebg-receipt-banks-bochk-dc"), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        ECertPw,
                        new MultiLangEnumBridge("电子证书(Ukey)密码", "BochkDcMetaDataImpl_10", "ebg-receipt-banks-bochk-dc"),
                        new MultiLangEnumBridge("银行提供的Ukey证书密码", "BochkDcMetaDataImpl_11", "ebg-receipt-banks-bochk-dc"), "", false, false)
                        .set2password(),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        packageIDPrefix,
                        new MultiLangEnumBridge("报文包序列ID前缀日期", "BochkDcMetaDataImpl_12", "ebg-receipt-banks-bochk-dc"),
                        new MultiLangEnumBridge("测试环境使用，正式环境留空，格式yyyyMMdd", "BochkDcMetaDataImpl_13", "ebg-receipt-banks-bochk-dc"),
                        "", false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        testServerDate,
                        new MultiLangEnumBridge("银行测试系统日期", "BochkDcMetaDataImpl_14", "ebg-receipt-banks-bochk-dc"),
                        new MultiLangEnumBridge("银行测试服务器日期非当前系统日期时设置，用于测试付款，正式环境留空。", "BochkDcMetaDataImpl_15", "ebg-receipt-banks-bochk-dc"),
                        "", false, true)
                        .set2Date8() // 设置为日期类型
        );
    }


    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No batch sequence ID creators are registered for this version.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // No detail sequence ID creators are registered either.
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Returns a new config on each call, and that config carries the per-account BIC code
        // item.
        return new BankBusinessConfig();
    }

    @Override
    public boolean showAchieveWay() {
        return false;
    }

    // 回单默认匹配规则：账号、交易日期、交易参考号
    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        // Builds one rule named receipt_default: slots 0, 2 and 5 of the default key array take
        // accNo, transDate and TransRef, and slots 1, 3 and 4 take the literal "e". TransRef is
        // the same key the download service puts in each receipt's JSON, so matching numbers built
        // there line up with this rule.
        Map<String, Map<String, String>> result = Maps.newHashMapWithExpectedSize(8);
        Map<String, String> receiptRuleMap = new HashMap<>(8);
        receiptRuleMap.put(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY[0], "accNo");
        receiptRuleMap.put(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY[1], "e");
        receiptRuleMap.put(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY[2], "transDate");
        receiptRuleMap.put(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY[3], "e");
        receiptRuleMap.put(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY[4], "e");
        receiptRuleMap.put(CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY[5], "TransRef");
        result.put("receipt_default", receiptRuleMap);
        return result;
    }
}
