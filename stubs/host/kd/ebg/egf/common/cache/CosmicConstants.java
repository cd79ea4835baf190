// Stand-in of the platform: names of the match rule's positions, in order.
package kd.ebg.egf.common.cache;

public class CosmicConstants {

    public static final String[] DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY = {
            "matchParam1", "matchParam2", "matchParam3", "matchParam4", "matchParam5", "matchParam6"};
}
