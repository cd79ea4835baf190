// Stand-in of the platform: builds a receipt's match number by its bank version's rule.
package kd.ebg.receipt.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.cache.CosmicConstants;
import kd.ebg.egf.common.context.EBContext;

public class MatchRule {

    private static final MatchRule INSTANCE = new MatchRule();

    private final Map<String, Map<String, String>> rules = new ConcurrentHashMap<>();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public void setRule(String bankVersionId, Map<String, String> rule) {
        rules.put(bankVersionId, rule);
    }

    public String getReceiptMatchNo(String accNo, String transDate, String receiptJson) {
        Map<String, String> rule = rules.get(EBContext.getContext().getBankVersionID());
        JSONObject receipt = JSONObject.parseObject(receiptJson);
        StringJoiner matchNo = new StringJoiner("_");
        for (String position : CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY) {
            String field = rule.getOrDefault(position, "e");
            if ("accNo".equals(field)) {
                matchNo.add(accNo);
            } else if ("transDate".equals(field)) {
                matchNo.add(transDate);
            } else if (!"e".equals(field)) {
                matchNo.add(receipt.getString(field));
            }
        }
        return matchNo.toString();
    }
}
