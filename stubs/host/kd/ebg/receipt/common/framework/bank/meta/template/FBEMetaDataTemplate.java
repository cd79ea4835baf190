// Stand-in of the platform: holds a bank version's metadata, set up when it is built.
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class FBEMetaDataTemplate {

    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    protected FBEMetaDataTemplate() {
        baseConfigInit();
        metaDataInit();
    }

    public abstract void baseConfigInit();

    public abstract void metaDataInit();
}
