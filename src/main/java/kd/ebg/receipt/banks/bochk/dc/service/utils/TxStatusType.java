/*
 * Maps the single-letter transaction status codes S, F and C to messages resolved in the active
 * language, for use when reading response heads.
 */
package kd.ebg.receipt.banks.bochk.dc.service.utils;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public enum TxStatusType {

    S("S", new MultiLangEnumBridge("交易已成功传送至银行。", "TxStatusType_0", "ebg-receipt-banks-bochk-dc")),
    F("F", new MultiLangEnumBridge("交易失败", "TxStatusType_1", "ebg-receipt-banks-bochk-dc")),
    C("C", new MultiLangEnumBridge("请查询今天交易以获得交易结果。", "TxStatusType_2", "ebg-receipt-banks-bochk-dc"));

    private final String typeID;
    private final MultiLangEnumBridge typeMsg;

    public String getTypeID() {
        return typeID;
    }

    /**
     * The text is resolved on every call, so it follows the current language.
     */
    public String getTypeMsg() {
        return typeMsg.loadKDString();
    }

    TxStatusType(String typeID, MultiLangEnumBridge typeMsg) {
        this.typeID = typeID;
        this.typeMsg = typeMsg;
    }

    /**
     * Does a linear, exact and case-sensitive match on the code. It returns null for unknown or
     * null input, and callers must handle that.
     */
    public static TxStatusType getTxStatusTypeById(String typeID) {
        for (TxStatusType txStatusType : TxStatusType.values()) {
            if (txStatusType.typeID.equals(typeID)) {
                return txStatusType;
            }
        }
        return null;
    }

}
