/*
 * Checks the receipt rules that need no server: package id length, uniqueness and prefix; how a
 * reply head's status becomes a response; which detail records are kept; which error codes count
 * as no activity; and how a TransRef is cut from a file name. Each test starts from the settings
 * registered before it, so a prefix set in one test affects only later calls in that test.
 */
package kd.ebg.receipt.banks.bochk.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.bochk.dc.service.detail.DetailImpl;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Packer;
import kd.ebg.receipt.banks.bochk.dc.service.utils.BOCHK_DC_Parser;
import kd.ebg.receipt.host.TaskRunner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReceiptRulesTest {

    private final Properties settings = new Properties();

    @BeforeEach
    void register() {
        TaskRunner.register(settings);
    }

    @Test
    void packageIdsAreUniqueAndTakeThePrefixDate() {
        Set<String> ids = new HashSet<>();
        // Makes 1200 ids in a tight loop. Each must be 17 characters long and none may repeat,
        // since a reused package id is answered with a duplicate error.
        for (int i = 0; i < 1200; i++) {
            String id = BOCHK_DC_Packer.getPackageId();
            assertEquals(17, id.length());
            assertTrue(ids.add(id), id);
        }
        // The prefix is set and the settings are registered again before the next id is made, and
        // that id must then start with the prefix.
        settings.setProperty("login.packageIDPrefix", "20990101");
        TaskRunner.register(settings);
        assertTrue(BOCHK_DC_Packer.getPackageId().startsWith("20990101"));
    }

    @Test
    void parseHeadKeepsTheStatusAndNamesAnUnknownOne() {
        BankResponse known = BOCHK_DC_Parser.parseHead(JDomUtils.string2Root(reply("S", "", ""), "UTF-8"));
        assertEquals("S 交易已成功传送至银行。", known.getResponseCode() + " " + known.getResponseMessage());
        // An unknown status such as X keeps X as its code and gets a message naming it, instead of
        // failing.
        BankResponse unknown = BOCHK_DC_Parser.parseHead(JDomUtils.string2Root(reply("X", "", ""), "UTF-8"));
        assertEquals("X 返回非正常响应码X。", unknown.getResponseCode() + " " + unknown.getResponseMessage());
    }

    @Test
    void detailParseDropsRecordsWithoutTransRef() {
        // The second record has no TransRef and is dropped. The third has no TransId and is still
        // kept with a null id, which the expected "R3/null" shows.
        String xml = "<BOCHKE2B><Head><TxStatus>S</TxStatus></Head><Tx><AcctActivityRLY><TransRecord><Result>"
                + "<Record><TransRef>R1</TransRef><TransId>I1</TransId></Record><Record><TransId>I2</TransId></Record>"
                + "<Record><TransRef>R3</TransRef></Record></Result></TransRecord></AcctActivityRLY></Tx></BOCHKE2B>";
        assertEquals("R1/I1 R3/null", new DetailImpl().parse(null, xml).getDetails().stream()
                .map(d -> d.getBizRefNo() + "/" + d.getId()).collect(Collectors.joining(" ")));
    }

    @Test
    void detailParseReadsNoActivityAsEmptyAndThrowsOtherErrors() {
        DetailImpl detail = new DetailImpl();
        // SP0400 and E11071 give an empty result by code alone, and E99999 is tested together with
        // its NO ACTIVITY description. E10010 is a failure code outside these, so it throws, and
        // its code must appear in the message.
        assertTrue(detail.parse(null, reply("F", "SP0400", "")).getDetails().isEmpty());
        assertTrue(detail.parse(null, reply("F", "E11071", "")).getDetails().isEmpty());
        assertTrue(detail.parse(null, reply("F", "E99999", "NO ACTIVITY FOUND FOR ACCOUNT")).getDetails().isEmpty());
        EBServiceException e = assertThrows(EBServiceException.class, () -> detail.parse(null, reply("F", "E10010", "BAD")));
        assertTrue(e.getMessage().contains("E10010"), e.getMessage());
    }

    @Test
    void splitTransRefTakesTheFieldBeforeTheNumber() {
        // In ADVICE_X_TR01_02.pdf the field just before the trailing number 02 is taken, so the
        // extra X field does not change the result TR01.
        assertEquals("TR01", new BankReceiptDownloadImpl().splitTransRef("ADVICE_X_TR01_02.pdf"));
    }

    /**
     * Builds a reply that has only a head. Empty code and description still produce ErrorCode and
     * ErrorDesc elements, just with no text.
     */
    private static String reply(String status, String code, String desc) {
        return "<BOCHKE2B><Head><TxStatus>" + status + "</TxStatus><ErrorCode>" + code + "</ErrorCode><ErrorDesc>"
                + desc + "</ErrorDesc></Head></BOCHKE2B>";
    }
}
