/*
 * Declares the BOCHK_DC property set: the inherited additional items plus one item holding the
 * bank BIC/SWIFT code, configured separately for each account number, with a static lookup that
 * reads that code for a given account.
 */
package kd.ebg.receipt.banks.bochk.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

// 银行业务属性配置
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Key under which the BIC code item is stored; the builder below receives the same key.
     */
    public static final String BIC_CODE= "BOC_HK_BIC_CODE";


    @Override
    public String getBankVersionID() {
        return "BOCHK_DC";
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        List<PropertyConfigItem> configItemList = super.getBankAddtionalPropertyConfigItems();
        // Appends the BIC item after the inherited items, so callers see it last in the list.
        configItemList.add(BOC_HK_BIC_CODE);
        return configItemList;
    }

    // 银行BIC SWIFT CODE，按账号配置
    public static final PropertyConfigItem BOC_HK_BIC_CODE = PropertyConfigItem.builder()
            .key(BIC_CODE)
            // 国际化
            .mlName(new MultiLangEnumBridge(ResManager.loadKDString("银行BIC SWIFT CODE","BankBusinessConfig_0", "ebg-receipt-banks-bochk-dc"),
                    "BankBusinessConfig_8", "ebg-receipt-banks-bochk-dc"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge(
                    ResManager.loadKDString("银行BIC SWIFT CODE","BankBusinessConfig_0", "ebg-receipt-banks-bochk-dc"),
                    "BankBusinessConfig_8", "ebg-receipt-banks-bochk-dc")
            ))
            //唯一性标识
            .isAccNo(true)
            .build();

    /**
     * Returns the value configured for this account number, since the item is built as
     * account-keyed.
     */
    public static String getBicCode(String accNo) {
        return BOC_HK_BIC_CODE.getCurrentValueWithObjectID(accNo);
    }

}
