/*
 * Robolectric tests of the app's log handling. They cover merging the app, core and VPN logs into
 * a time-ordered journal and export file, collecting only new log lines into accumulators that are
 * sealed into a bounded queue of JSON records, and posting that queue to a local HTTP server.
 * setUp starts that server, which records every body posted to /api/app/logs and answers with the
 * current status, and points the concord.api property at it. Tests change status between uploader
 * calls to drive its keep, drop and retry paths. tearDown stops the server and resets
 * ConcordVpnService's static fields so one test's service state does not leak into the next.
 */
package com.priravex.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.priravex.concord.vpn.ConcordVpnService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.LogUploader;
import unnamed.VpnLogger;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    /**
     * Copy-on-write list because the server thread appends request bodies while the test thread
     * reads them.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server thread reads it on every request; a test sets it before the call
     * whose answer it should shape.
     */
    private volatile int status = 200;
    private Context app;
    /**
     * The uploader's own directory; the tests below find acc-vpn.txt accumulators, q-*.json
     * records, sent-at.txt and urgent.txt in it.
     */
    private File queue;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        queue = LogUploader.getLogDir(app);
        server = TestSupport.server(exchange -> {
            // Only log posts are recorded, but every path gets the current status.
            if (exchange.getRequestURI().getPath().equals("/api/app/logs")) {
                posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        // Set only after start, because the server listens on an OS-chosen port.
        System.setProperty("concord.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("concord.api");
        // Static fields reset here because failedConnectShipsVpnError starts the service, and
        // statics outlive the test instance.
        ConcordVpnService.instance = null;
        ConcordVpnService.serviceAlive = false;
        ConcordVpnService.lastState = "disconnected";
        ConcordVpnService.lastDisplayName = "";
    }

    private void write(final File file, final String text, final boolean append) throws Exception {
        // CREATE makes a missing file; without append the old content is truncated.
        Files.writeString(file.toPath(), text, StandardOpenOption.CREATE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }

    private JSONObject body(final int index) throws Exception {
        return new JSONObject(posted.get(index));
    }

    private File log(final String name) {
        return new File(app.getFilesDir(), name);
    }

    private String read(final File file) throws Exception {
        return Files.readString(file.toPath());
    }

    // Queue files older than any sealed now, named in order.
    private void queued(final int from, final int to, final String body) throws Exception {
        // The upper bound is exclusive, so queued(0, 45) writes 45 files, q-1000000000000 to
        // q-1000000000044; all names have the same digit count, so name order is numeric order.
        for (int i = from; i < to; i++) {
            write(new File(queue, "q-" + (1000000000000L + i) + ".json"), body, false);
        }
    }

    @Test
    public void journalAndExportMergeLogsByTime() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final long now = System.currentTimeMillis();
        // Core log times are written in UTC here. The entries are two minutes old (app), one
        // minute old (core) and now (vpn), which gives the expected app, core, vpn order.
        final SimpleDateFormat core = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        core.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Over 128 KiB: only the tail is read, and its cut first line is dropped.
        write(log("app.log"), "x".repeat(131072) + "\n" + new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(now - 120000)) + " W старт\nключ 123e4567-e89b-12d3-a456-426614174000\n", false);
        write(log("xray-error.log"), core.format(new Date(now - 60000)) + ".123 [Warning] core: Xray 1.8.4 started\n", false);
        VpnLogger.INSTANCE.info(activity, "подключено");
        final List<Map<String, Object>> journal = (List<Map<String, Object>>) TestSupport.call(activity, "journal", null).get();
        assertEquals(List.of("app W старт\nключ ***", "core I Ядро Xray 1.8.4 запущено", "vpn I подключено"),
                journal.stream().map(e -> e.get("s") + " " + e.get("l") + " " + e.get("m")).collect(Collectors.toList()));
        final File share = new File(activity.getCacheDir(), "share");
        share.mkdirs();
        // A stale file in the share directory; the count check below shows that exporting leaves
        // only the new file there.
        write(new File(share, "old.txt"), "", false);
        final File export = new File((String) TestSupport.call(activity, "exportJournal", null).get());
        assertEquals(share, export.getParentFile());
        // Name is concord-log- followed by eight digits, a dash and four digits.
        assertTrue(export.getName().matches("concord-log-\\d{8}-\\d{4}\\.txt"));
        assertEquals(1, share.list().length);
        final String text = read(export);
        assertTrue(text.startsWith("Concord VPN "));
        // Export lines read "level [source] message", in the same time order, so the freshly
        // logged vpn line ends the file.
        assertTrue(text.contains(" I [core] Ядро Xray 1.8.4 запущено\n") && text.endsWith(" I [vpn] подключено\n"));
    }

    @Test
    public void shipLogsPostsTheQueue() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VpnLogger.INSTANCE.warn(activity, "сбой", null);
        // shipLogs answers true at once, and the post happens on another thread, so the test waits
        // for it.
        assertEquals(true, TestSupport.call(activity, "shipLogs", "crash").get());
        TestSupport.waitFor(() -> !posted.isEmpty());
        final JSONObject body = body(0);
        assertEquals("crash", body.getString("reason"));
        assertEquals("android", body.getString("platform"));
        assertTrue(body.getString("hwid").length() > 0 && body.has("appVersion") && body.has("appLog") && body.has("xrayLog"));
        assertTrue(body.getString("vpnLog").contains(" W сбой\n"));
        // After a successful post the queue is empty and sent-at.txt records the send.
        TestSupport.waitFor(() -> LogUploader.listQueued(app).isEmpty() && new File(queue, "sent-at.txt").exists());
    }

    @Test
    public void failedConnectShipsVpnError() throws Exception {
        // A null prepare result means VPN permission counts as granted, so the service goes on to
        // start the core.
        ShadowVpnService.setPrepareResult(null);
        final File config = log("current.json");
        // A config with no outbounds makes the start fail; the service logs the failure and ships
        // it with reason vpn_error.
        write(config, "{\"outbounds\":[]}", false);
        Robolectric.buildService(ConcordVpnService.class, new Intent(app, ConcordVpnService.class).putExtra("configPath", config.getPath())).create().startCommand(0, 1);
        TestSupport.waitFor(() -> !posted.isEmpty());
        assertEquals("vpn_error", body(0).getString("reason"));
        assertTrue(body(0).getString("vpnLog").contains("не запустилось"));
    }

    @Test
    public void collectTakesOnlyNewLinesAndQueueIsBounded() throws Exception {
        write(log("vpn.log"), "a\n", false);
        LogUploader.sendLogs(app);
        write(log("vpn.log"), "b\n", true);
        LogUploader.sendLogs(app);
        // Each sendLogs call appends only the lines added since the previous one: "a\n" then
        // "b\n".
        assertEquals("a\nb\n", read(new File(queue, "acc-vpn.txt")));
        // Sealing turns the accumulator into a queued record with reason auto and removes the
        // accumulator.
        LogUploader.sealAndQueue(app);
        assertFalse(new File(queue, "acc-vpn.txt").exists());
        final List<File> sealed = LogUploader.listQueued(app);
        final JSONObject record = new JSONObject(read(sealed.get(0)));
        assertEquals("a\nb\n", record.getString("vpnLog"));
        assertEquals("auto", record.getString("reason"));
        LogUploader.sendLogs(app);
        LogUploader.sealAndQueue(app);
        // With no new lines, the second seal adds no record.
        assertEquals(sealed, LogUploader.listQueued(app));
        // A log shorter than its cursor was started over.
        write(log("vpn.log"), "c\n", false);
        LogUploader.sendLogs(app);
        assertEquals("c\n", read(new File(queue, "acc-vpn.txt")));

        // 45 old files, plus the earlier record, plus one sealed from "c\n" makes 47. The cap of
        // 40 drops the seven oldest, q-…000 to q-…006, so q-…007 is first and the earlier record
        // sits at index 38.
        queued(0, 45, "{}");
        LogUploader.sealAndQueue(app);
        final List<File> kept = LogUploader.listQueued(app);
        assertEquals(40, kept.size());
        assertEquals("q-1000000000007.json", kept.get(0).getName());
        assertEquals(sealed.get(0), kept.get(38));
        // Three 1.5 MiB files total 4.5 MiB, so the oldest are dropped until the queue fits in 4
        // MiB; q-…100 and everything before it go.
        queued(100, 103, "x".repeat(1536 * 1024));
        // A new line, so this seal has something to write.
        write(log("vpn.log"), "d\n", true);
        LogUploader.sendLogs(app);
        LogUploader.sealAndQueue(app);
        final List<File> big = LogUploader.listQueued(app);
        assertEquals("q-1000000000101.json", big.get(0).getName());
        assertTrue(big.stream().mapToLong(File::length).sum() <= 4194304L);
    }

    @Test
    public void uploadPacingAndStatuses() throws Exception {
        // Records q-…001 to q-…007 are auto, q-…008 is a crash; urgent.txt asks for an urgent
        // send.
        queued(1, 8, "{\"reason\":\"auto\",\"n\":1}");
        queued(8, 9, "{\"reason\":\"crash\"}");
        write(new File(queue, "urgent.txt"), "crash", false);
        // The urgent pass posts six records: the crash first, then the oldest five (q-…001 to
        // q-…005). It returns false because q-…006 and q-…007 remain.
        assertFalse(LogUploader.sendQueued(app));
        assertEquals(6, posted.size());
        assertEquals("crash", body(0).getString("reason"));
        final List<File> left = LogUploader.listQueued(app);
        assertEquals(2, left.size());
        assertEquals("q-1000000000006.json", left.get(0).getName());
        // Without urgent.txt one file goes per 10 minutes.
        LogUploader.sendQueued(app);
        assertEquals(6, posted.size());
        final File sentAt = new File(queue, "sent-at.txt");
        // 601 s ago is just past the 10-minute pace, so exactly one record is due.
        write(sentAt, String.valueOf(System.currentTimeMillis() - 601000L), false);
        status = 500;
        // A 500 keeps the record: one more post, and still two files.
        assertFalse(LogUploader.sendQueued(app));
        assertEquals(7, posted.size());
        assertEquals(2, LogUploader.listQueued(app).size());
        status = 413;
        // A sent-at of 0 makes the next record due at once; a 413 drops it.
        write(sentAt, "0", false);
        LogUploader.sendQueued(app);
        assertEquals(1, LogUploader.listQueued(app).size());
        // A 400 is retried once as vpn_error, then the file is dropped.
        status = 400;
        write(sentAt, "0", false);
        assertTrue(LogUploader.sendQueued(app));
        assertEquals("vpn_error", body(posted.size() - 1).getString("reason"));
        // Posts: 7, plus one for the 413, plus two for the 400 and its retry, makes 10. The true
        // return means the queue is now empty.
        assertEquals(10, posted.size());
    }
}
