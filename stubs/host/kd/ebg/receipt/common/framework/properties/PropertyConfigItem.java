// Stand-in of the platform: one property item; its values are the settings "property.<key>.<objectId>".
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.receipt.host.PlatformSettings;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class PropertyConfigItem {

    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDesc;
    private boolean isAccNo;

    public String getCurrentValueWithObjectID(String objectId) {
        return PlatformSettings.get("property." + key + "." + objectId);
    }
}
