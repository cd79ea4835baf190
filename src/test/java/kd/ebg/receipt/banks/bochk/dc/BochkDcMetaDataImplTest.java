/*
 * Checks how the BOCHK_DC bank version registers itself: its id, protocol, timeout and charset,
 * the ordered login fields with their types and defaults, the three service classes, and the
 * detail-number match rule. The second test checks that the BIC code is the last config item and
 * is read per account from settings registered with TaskRunner.
 */
package kd.ebg.receipt.banks.bochk.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.cache.CosmicConstants;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.bochk.dc.service.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.bochk.dc.service.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.host.TaskRunner;

import org.junit.jupiter.api.Test;

class BochkDcMetaDataImplTest {

    @Test
    void registersVersionLoginFieldsServicesAndMatchRule() {
        BochkDcMetaDataImpl meta = new BochkDcMetaDataImpl();
        assertEquals("BOCHK_DC", meta.getBankVersionID());
        assertEquals(meta.getBankVersionID(), meta.getPropertyConfig().getBankVersionID());
        // Joining the three values into one string lets a single assertion cover protocol, timeout
        // and charset at once.
        assertEquals("HTTPS 3 UTF-8", meta.getExchangeProtocol() + " " + meta.getTimeOut() + " " + meta.getCharSet());
        List<BankLoginConfig> fields = meta.getBankLoginExtraConfig();
        // Each field is rendered as key:type:default, so this pins the order, the password and
        // date8 types, and that only bankUrl has a non-empty default. A null default would print
        // as "null", so the others must be empty strings.
        assertEquals(Arrays.asList("bankUrl:text:/fts/FtsE2bGateway.do", "CBSAcctNo:text:", "UserId:text:",
                        "Password:password:", "ECertName:text:", "ECertPwd:password:", "packageIDPrefix:text:",
                        "testServerDate:date8:"),
                fields.stream().map(f -> f.getKey() + ":" + f.getType() + ":" + f.getDefaultValue()).collect(Collectors.toList()));
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class),
                meta.getBizImplClasses());
        String[] positions = CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY;
        // Reads the receipt_default map by the platform's first six position keys in order, so the
        // expected list fixes accNo at position one, transDate at three and TransRef at six, with
        // "e" in the other three.
        List<String> rule = Arrays.stream(positions).limit(6)
                .map(meta.getDetailNoRule().get("receipt_default")::get).collect(Collectors.toList());
        assertEquals(Arrays.asList("accNo", "e", "transDate", "e", "e", "TransRef"), rule);
    }

    @Test
    void bicCodeIsTheLastItemAndReadPerAccount() {
        Properties settings = new Properties();
        // The key ends in the account number, so the BIC is stored per account: account 111 finds
        // it, and 222, which has no such key, gives null.
        settings.setProperty("property.BOC_HK_BIC_CODE.111", "BKCHHKHHXXX");
        TaskRunner.register(settings);
        List<PropertyConfigItem> items = new BankBusinessConfig().getAllPropertyConfigItems();
        assertEquals(BankBusinessConfig.BOC_HK_BIC_CODE, items.get(items.size() - 1));
        assertEquals("BKCHHKHHXXX", BankBusinessConfig.getBicCode("111"));
        assertNull(BankBusinessConfig.getBicCode("222"));
    }
}
