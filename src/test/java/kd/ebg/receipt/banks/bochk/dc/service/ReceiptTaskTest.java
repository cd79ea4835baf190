/*
 * Runs whole receipt tasks for one account against a BankGateway started on a free loopback port,
 * fed from a ledger written to a temp folder, then checks the returned details and the files saved
 * under backupRoot. The ledger gives 2026-12-01 thirty-one HKD entries, 2026-12-02 only an EUR
 * entry and 2026-12-03 one HKD entry. These cases cover batching, interruption, a day with no
 * activity in the account's currency, and an account the bank does not know. The gateway and the
 * settings are static and shared by all tests.
 */
package kd.ebg.receipt.banks.bochk.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import gateway.BankGateway;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.host.TaskRunner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs whole tasks through the task runner and the gateway stand-in; the handlers' own waits make it slow. */
class ReceiptTaskTest {

    private static final String ACC = "012875000123456";

    @TempDir
    static Path dir;
    private static BankGateway gateway;
    private static final Properties settings = new Properties();

    @BeforeAll
    static void start() throws IOException {
        // The gateway skips the header line. The loop adds TR001 to TR031 on 2026-12-01, one more
        // than the 30 records a single online request may carry.
        List<String> ledger = new ArrayList<>(Arrays.asList("account,date,currency,TransRef,TransId",
                ACC + ",2026-12-02,EUR,TREUR,TI999", ACC + ",2026-12-03,HKD,TR100,TI100"));
        for (int i = 1; i <= 31; i++) {
            ledger.add(String.format("%s,2026-12-01,HKD,TR%03d,TI%03d", ACC, i, i));
        }
        gateway = new BankGateway(Files.write(dir.resolve("ledger.csv"), ledger));
        // start(0) binds any free port and returns it, so the gateway setting always points at the
        // port actually in use.
        settings.setProperty("gateway", "http://127.0.0.1:" + gateway.start(0));
        settings.setProperty("backupRoot", dir.resolve("bak").toString());
        settings.setProperty("customID", "CUST001");
        settings.setProperty("bankLoginID", "LOGIN1");
        settings.setProperty("account." + ACC + ".currency", "HKD");
        // Account 999 has a currency on the platform side but no ledger rows, which is what makes
        // the bank reject it.
        settings.setProperty("account.999.currency", "HKD");
    }

    @AfterAll
    static void stop() {
        gateway.stop();
    }

    @Test
    void fetchesInBatchesOfThirtyAndSavesEachReceiptWithItsMatchNumber() throws Exception {
        // Thirty-one entries split into a batch of 30, which comes back as a zip, and a batch of
        // 1, which comes back as a plain PDF. Both download paths must produce details.
        List<DownloadListDetail> receipts = TaskRunner.run(settings, ACC, LocalDate.of(2026, 12, 1));
        assertEquals(31, receipts.size());
        DownloadListDetail last = receipts.get(30);
        // The detail number joins the account, the yyyyMMdd date and the TransRef with
        // underscores, and the receipt JSON holds only the TransRef.
        assertEquals("ADVICE_TR031_01.pdf " + ACC + "_20261201_TR031 {\"TransRef\":\"TR031\"}",
                last.getFileName() + " " + last.getDetailNo() + " " + last.getReceiptJson());
        // Files are saved under backupRoot/BOCHK_DC/<account>/<yyyyMMdd>. Each must be a non-empty
        // .pdf, so saving a zip whole instead of its entries would fail here.
        File[] saved = dir.resolve("bak/BOCHK_DC/" + ACC + "/20261201").toFile().listFiles();
        assertEquals(31, saved.length);
        for (File file : saved) {
            assertTrue(file.getName().endsWith(".pdf") && file.length() > 0, file.getName());
        }
    }

    @Test
    void interruptDuringTheWaitsStopsTheTask() throws Exception {
        // 2026-12-01 waits between its two batches; 2026-12-03 waits after its one download.
        List<FutureTask<List<DownloadListDetail>>> tasks = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        for (int day : new int[] {1, 3}) {
            FutureTask<List<DownloadListDetail>> task = new FutureTask<>(
                    () -> TaskRunner.run(settings, ACC, LocalDate.of(2026, 12, day)));
            Thread thread = new Thread(task);
            tasks.add(task);
            threads.add(thread);
            thread.start();
        }
        // Five seconds lets both tasks reach their waits before the interrupt. Each must then end
        // within ten seconds with an EBServiceException as the cause.
        Thread.sleep(5000);
        threads.forEach(Thread::interrupt);
        for (FutureTask<List<DownloadListDetail>> task : tasks) {
            ExecutionException e = assertThrows(ExecutionException.class, () -> task.get(10, TimeUnit.SECONDS));
            assertTrue(e.getCause() instanceof EBServiceException, e.getCause().toString());
        }
        // The 2026-12-03 receipt is downloaded before that task's wait, so its file must still
        // exist after the interrupt stops the task.
        assertTrue(dir.resolve("bak/BOCHK_DC/" + ACC + "/20261203/ADVICE_TR100_01.pdf").toFile().exists());
    }

    @Test
    void dayWithoutActivityInTheCurrencyGivesNoReceipts() throws Exception {
        // The only 2026-12-02 row is in EUR while the account is HKD, so the activity query finds
        // nothing and the task returns an empty list instead of failing.
        assertTrue(TaskRunner.run(settings, ACC, LocalDate.of(2026, 12, 2)).isEmpty());
    }

    @Test
    void accountUnknownToTheBankFailsWithItsErrorCode() {
        // Account 999 has no ledger rows, so the activity query fails with E10010, and that code
        // must reach the exception message.
        EBServiceException e = assertThrows(EBServiceException.class,
                () -> TaskRunner.run(settings, "999", LocalDate.of(2026, 12, 1)));
        assertTrue(e.getMessage().contains("E10010"), e.getMessage());
    }
}
