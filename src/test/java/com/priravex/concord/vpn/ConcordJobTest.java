/*
 * Robolectric tests of ConcordJob and its scheduling. Starting ConcordVpnService schedules an
 * hourly job; job 102 ships queued logs and asks to be rescheduled when the upload fails. The
 * hourly job restarts a wanted VPN as recorded in vpn-wanted.txt and refreshes the subscription
 * from sub-url.txt. One local server answers log posts with logStatus and any other path with
 * body. setUp points the API property and the https subscription host at it; the subscription
 * fetch goes through TestSupport's https routing.
 */
package com.priravex.concord.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.priravex.concord.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Files;

@RunWith(RobolectricTestRunner.class)
public class ConcordJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Atomic because the server thread counts while the test reads.
     */
    private final AtomicInteger logPosts = new AtomicInteger();
    private volatile int logStatus = 200;
    private volatile String body;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server(exchange -> {
            final boolean logs = exchange.getRequestURI().getPath().equals("/api/app/logs");
            // The request body is drained on both paths before answering.
            exchange.getRequestBody().readAllBytes();
            if (logs) {
                logPosts.incrementAndGet();
            }
            final byte[] bytes = (logs ? "" : body).getBytes(StandardCharsets.UTF_8);
            // Log posts get logStatus and no body; everything else gets 200 and the current body.
            exchange.sendResponseHeaders(logs ? logStatus : 200, logs ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        System.setProperty("concord.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        TestSupport.routeHttps("service-two.example", server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("concord.api");
    }

    private File file(final String name) {
        return new File(app.getFilesDir(), name);
    }

    private static JobParameters params(final int id) {
        // JobParameters has no public constructor, so it is built by reflection with only jobId
        // set.
        final JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class);
        ReflectionHelpers.setField(parameters, "jobId", id);
        return parameters;
    }

    private ConcordJob run(final int id) throws Exception {
        final ConcordJob job = Robolectric.buildService(ConcordJob.class).create().get();
        // True means the job goes on in the background; the wait lasts until it calls jobFinished.
        assertTrue(job.onStartJob(params(id)));
        TestSupport.waitFor(() -> shadowOf(job).getIsJobFinished());
        return job;
    }

    private void network(final int transport) {
        final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        final NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        // The transport and an unmetered capability are set on the active network, which the job
        // checks.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void vpnServiceSchedulesHourlyJobAndQueuedLogsRunJob102() throws Exception {
        // Creating and destroying the service is enough to leave the hourly job scheduled.
        Robolectric.buildService(ConcordVpnService.class).create().destroy();
        final JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        final JobInfo hourly = scheduler.getPendingJob(ConcordJob.JOB_ID);
        assertEquals(ConcordJob.class.getName(), hourly.getService().getClassName());
        assertEquals(3600000L, hourly.getIntervalMillis());
        // Job 102 is not scheduled until there is something to ship.
        assertNull(scheduler.getPendingJob(102));

        // A log line, so the job has something to upload.
        Files.write(file("app.log"), "01-01 00:00:00 I старт\n");
        logStatus = 500;
        final ConcordJob job = run(102);
        assertNotNull(scheduler.getPendingJob(102));
        assertEquals(1, logPosts.get());
        // After a 500 there was one post, job 102 is pending again, and the job asked to be
        // rescheduled.
        assertTrue(shadowOf(job).getIsRescheduleNeeded());
        logStatus = 200;
        assertFalse(shadowOf(run(102)).getIsRescheduleNeeded());
        assertEquals(2, logPosts.get());
        // Stopping job 102 asks for a retry; stopping the hourly job does not.
        assertTrue(job.onStopJob(params(102)));
        assertFalse(job.onStopJob(params(ConcordJob.JOB_ID)));
    }

    @Test
    public void backgroundJobRestartsWantedVpnAndRefreshesSubscription() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // The second number counts restarts, as the asserts show: 0 becomes 1, then 2, and at 3 no
        // restart happens.
        Files.write(file("vpn-wanted.txt"), "5 0");
        Files.write(file("current.json"), SubscriptionTest.config("Germany", "1.2.3.4", 443));
        Files.write(file("current-title.txt"), "Germany");
        Files.write(file("sub-url.txt"), "https://service-two.example/s/k2");
        // A placeholder entry with the same title comes first; only the real one is cached and
        // applied, although its title carries a flag prefix.
        body = "[" + SubscriptionTest.config("Germany", "0.0.0.0", 1) + ","
                + SubscriptionTest.config("\uD83C\uDDE9\uD83C\uDDEA Germany", "5.6.7.8", 443) + "]";
        // Wi-Fi as the active network, so the job does its work; the VPN transport below stops it.
        network(NetworkCapabilities.TRANSPORT_WIFI);
        run(ConcordJob.JOB_ID);
        final Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.priravex.concord.START", start.getAction());
        assertEquals(ConcordVpnService.class.getName(), start.getComponent().getClassName());
        assertEquals("5 1", Files.read(file("vpn-wanted.txt")));
        final JSONObject cache = new JSONObject(Files.read(file("sub-cache.json")));
        // The key the code derives for this subscription URL.
        assertEquals("b5baf5efa8e06192", cache.getString("key"));
        assertEquals(1, cache.getJSONArray("configs").length());
        assertTrue(Files.read(file("current.json")).contains("5.6.7.8"));
        // The chores ship the log that the restart wrote.
        TestSupport.waitFor(() -> logPosts.get() == 1);

        // A cache under 55 minutes old is kept.
        body = "[" + SubscriptionTest.config("Germany", "6.6.6.6", 443) + "]";
        run(ConcordJob.JOB_ID);
        assertTrue(Files.read(file("current.json")).contains("5.6.7.8"));
        assertEquals("5 2", Files.read(file("vpn-wanted.txt")));
        // Cleared so the next checks see only starts made after this point.
        shadowOf(app).clearStartedServices();

        // After three restarts in a row the VPN stays down, and nothing runs while it is the active network.
        Files.write(file("vpn-wanted.txt"), "5 3");
        run(ConcordJob.JOB_ID);
        assertNull(shadowOf(app).getNextStartedService());
        Files.write(file("vpn-wanted.txt"), "5 0");
        // With the VPN as the active network the job leaves both the service and the counter
        // alone.
        network(NetworkCapabilities.TRANSPORT_VPN);
        run(ConcordJob.JOB_ID);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("5 0", Files.read(file("vpn-wanted.txt")));
    }
}
