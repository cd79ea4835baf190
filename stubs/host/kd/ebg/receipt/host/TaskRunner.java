// Stand-in of the platform's part: loads the BOCHK_DC metadata, sets the context of one bank login
// from a settings file and runs one receipt task through the version's services.
// Usage: TaskRunner <settings file> <account> <date yyyy-MM-dd>
package kd.ebg.receipt.host;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.cache.CosmicConstants;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.BankLoginConfigService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.bank.login.BankLoginConfigKey;
import kd.ebg.receipt.banks.bochk.dc.BochkDcMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.match.MatchRule;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class TaskRunner {

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        run(settings, args[1], LocalDate.parse(args[2]));
    }

    /** Runs the task PROCESSING, then DOWNLOADING, and returns the receipts that were saved. */
    public static List<DownloadListDetail> run(Properties settings, String accNo, LocalDate date)
            throws ReflectiveOperationException {
        BochkDcMetaDataImpl meta = register(settings);
        show(meta, accNo);
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(System.nanoTime());
        task.setAccNo(accNo);
        task.setBankVersionId(meta.getBankVersionID());
        task.setTransDate(date);
        task.setTaskStatus(TaskStatus.PROCESSING.getId());
        List<DownloadListDetail> downloadList = offer(meta, task);
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), downloadList);
        print("Download list", downloadList);
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        List<DownloadListDetail> receipts = offer(meta, task);
        print("Receipts", receipts);
        String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo,
                date.format(DateTimeFormatter.BASIC_ISO_DATE));
        System.out.println("Backup folder " + bakPath + ": " + Arrays.toString(new File(bakPath).list()));
        return receipts;
    }

    /** Takes the settings, builds the metadata and sets the context and the login fields' values. */
    public static BochkDcMetaDataImpl register(Properties settings) {
        PlatformSettings.SETTINGS.clear();
        PlatformSettings.SETTINGS.putAll(settings);
        BochkDcMetaDataImpl meta = new BochkDcMetaDataImpl();
        EBContext context = new EBContext();
        context.setCustomID(settings.getProperty("customID"));
        context.setBankLoginID(settings.getProperty("bankLoginID"));
        context.setBankVersionID(meta.getBankVersionID());
        context.setCharsetName(meta.getCharSet());
        EBContext.setContext(context);
        for (BankLoginConfig field : meta.getBankLoginExtraConfig()) {
            field.setBankConfigValue(settings.getProperty("login." + field.getKey(), field.getDefaultValue()));
            BankLoginConfigKey key = new BankLoginConfigKey();
            key.setCustomID(context.getCustomID());
            key.setBankLoginId(context.getBankLoginID());
            key.setBankVersionId(context.getBankVersionID());
            key.setBankConfigId(field.getKey());
            BankLoginConfigService.getInstance().save(key, field);
        }
        MatchRule.getInstance().setRule(meta.getBankVersionID(), meta.getDetailNoRule().get("receipt_default"));
        return meta;
    }

    private static void show(BochkDcMetaDataImpl meta, String accNo) {
        System.out.println(meta.getBankName() + " (" + meta.getBankShortName() + "), version " + meta.getBankVersionID()
                + ": " + meta.getBankVersionName() + ", " + meta.getDescription() + ", keys " + meta.getKeyNames());
        System.out.println("Connection: " + meta.getExchangeProtocol() + ", timeout " + meta.getTimeOut()
                + ", charset " + meta.getCharSet() + "; achieve way shown: " + meta.showAchieveWay());
        System.out.println("Login fields:");
        for (BankLoginConfig field : meta.getBankLoginExtraConfig()) {
            System.out.println("  " + field.getKey() + " [" + field.getType() + "] " + field.getName()
                    + ", default \"" + field.getDefaultValue() + "\" " + field.getDesc());
        }
        List<String> services = new ArrayList<>();
        for (Class<? extends IBankService> service : meta.getBizImplClasses()) {
            services.add(service.getSimpleName());
        }
        System.out.println("Services: " + services);
        BankPropertyConfig propertyConfig = meta.getPropertyConfig();
        System.out.println("Property items of " + propertyConfig.getBankVersionID() + ":");
        for (PropertyConfigItem item : propertyConfig.getAllPropertyConfigItems()) {
            System.out.println("  " + item.getKey() + " " + item.getMlName().loadKDString() + " ("
                    + (item.isAccNo() ? "per account" : "global") + "): " + item.getCurrentValueWithObjectID(accNo));
        }
        for (Map.Entry<String, Map<String, String>> rule : meta.getDetailNoRule().entrySet()) {
            List<String> positions = new ArrayList<>();
            for (String position : CosmicConstants.DEFAULT_MATCH_RULE_PARAM_KEY_ARRAY) {
                positions.add(rule.getValue().get(position));
            }
            System.out.println("Match rule " + rule.getKey() + ": " + positions);
        }
    }

    private static List<DownloadListDetail> offer(BochkDcMetaDataImpl meta, BankReceiptHandleRequest task)
            throws ReflectiveOperationException {
        List<DownloadListDetail> result = new ArrayList<>();
        for (Class<? extends IBankService> serviceClass : meta.getBizImplClasses()) {
            IBankReceiptHandle service = (IBankReceiptHandle) serviceClass.newInstance();
            if (service.match(task)) {
                result.addAll(service.doBiz(task).getData());
                if (service.isBreak()) {
                    break;
                }
            }
        }
        return result;
    }

    private static void print(String title, List<DownloadListDetail> details) {
        System.out.println(title + " (" + details.size() + "):");
        for (DownloadListDetail detail : details) {
            System.out.println("  " + detail.getFileName() + "  link " + detail.getFileLink() + "  detail no "
                    + detail.getDetailNo() + "  " + detail.getReceiptJson());
        }
    }
}
