/*
 * Robolectric tests that drive the VPN service through its start, restart, failure, network, probe
 * and teardown paths and check what it broadcasts, notifies and writes under the app's files
 * directory. setUp records every VPN_STATE broadcast in states and starts a local HTTP server that
 * logs each request in hits and answers key-status calls from keyReplies; the probe host and the
 * API host are routed to that server. Tests build the service with start or
 * Robolectric.buildService and then move time only through idle, which runs the service looper's
 * due tasks and then drains the main looper so broadcasts land in states. tearDown destroys the
 * controller and resets the service's static fields to their starting values.
 */
package com.priravex.concord.vpn;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.os.SystemClock;

import com.priravex.concord.TestSupport;
import com.priravex.concord.shadow.ShadowVpnBuilder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import libXray.LibXray;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ServiceTaskRunnable;

@RunWith(RobolectricTestRunner.class)
public class VpnServiceTest {
    /**
     * GOOD has one freedom outbound; BAD has an empty outbounds list, which the core refuses with
     * CORE_ERROR, so tests swap it in to force a failed start.
     */
    private static final String GOOD = "{\"outbounds\":[{\"protocol\":\"freedom\"}]}";
    private static final String BAD = "{\"outbounds\":[]}";
    private static final String CORE_ERROR = "failed to start: config has no outbounds";
    /**
     * Subscription URL written to sub-url.txt; the last key-status check uses the same path on
     * another host.
     */
    private static final String SUB = "https://service-one.example/sub/k1";

    /**
     * Every state intent in arrival order; seen() joins their "state" extras with commas.
     */
    private final List<Intent> states = new ArrayList<>();
    /**
     * Each entry is "METHOD URI BODY". The server thread appends while the test thread reads, so a
     * concurrent queue is used.
     */
    private final Queue<String> hits = new ConcurrentLinkedQueue<>();
    /**
     * Queued key-status answers as "code body", e.g. "405 " is code 405 with an empty body; one
     * entry must be queued for each key-status request.
     */
    private final Queue<String> keyReplies = new ConcurrentLinkedQueue<>();
    private Application app;
    private ConnectivityManager cm;
    private Network netA;
    private HttpServer server;
    private ServiceController<ConcordVpnService> controller;
    private ConcordVpnService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A null prepare result means VPN consent is already given, so start goes ahead; one test
        // sets an Intent instead to simulate missing consent.
        ShadowVpnService.setPrepareResult(null);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                states.add(intent);
            }
        }, new IntentFilter("com.priravex.concord.VPN_STATE"), Context.RECEIVER_NOT_EXPORTED);
        // Key-status answers come from keyReplies ("code body"); anything else gets 204.
        server = TestSupport.server(exchange -> {
            // The request is recorded before the reply is built, so it appears in hits even for
            // the requests the tests only wait for.
            hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // Paths other than key-status get "204 ", which is code 204 with no body.
            final String reply = exchange.getRequestURI().getPath().endsWith("key-status") ? keyReplies.poll() : "204 ";
            // Skips the three-digit code and its space: "200 {\"status\":\"ok\"}" leaves the JSON
            // body.
            final byte[] body = reply.substring(4).getBytes(UTF_8);
            // A length of -1 tells HttpServer that no body follows, as 204 requires; any other
            // body is sent with a fixed length.
            exchange.sendResponseHeaders(Integer.parseInt(reply.substring(0, 3)), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // API base for the service, so log uploads and key-status calls arrive here as
        // /api/app/....
        System.setProperty("concord.api", local() + "/api");
        // Probe requests (HEAD /generate_204) reach the local server through this route; one test
        // points it at a closed port to make probes fail.
        TestSupport.routeHttps("www.gstatic.com", server.getAddress().getPort());
        TestSupport.routeHttps("api.example", server.getAddress().getPort());
        cm = app.getSystemService(ConnectivityManager.class);
        netA = cm.getActiveNetwork();
        shadowOf(cm).setNetworkCapabilities(netA, new NetworkCapabilities.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build());
        shadowOf(cm).setLinkProperties(netA, link("192.0.2.53"));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop(0);
        System.clearProperty("concord.api");
        // Static fields outlive the service instance, so they are reset for the next test.
        ConcordVpnService.lastState = "disconnected";
        ConcordVpnService.lastDisplayName = "";
        ConcordVpnService.paused = false;
        ConcordVpnService.dialerRegistered = false;
    }

    @Test
    public void startConnectsThroughTunAndCoreAndStopTearsDown() throws Exception {
        // A leading space, a blank line and a package that is not installed: only this app's
        // package ends up in disallowedApps.
        write("bypass.txt", " " + app.getPackageName() + "\n\nnot.installed\n");
        // The geoip and geosite rules make the service place the bundled geo files before the core
        // starts.
        start("{\"outbounds\":[{\"protocol\":\"freedom\"}],\"routing\":{\"rules\":[{\"ip\":[\"geoip:ru\"],\"domain\":[\"geosite:category-ru\"],\"outboundTag\":\"direct\"}]}}", "Германия");
        final ShadowVpnBuilder tun = ShadowVpnBuilder.established;
        assertEquals(List.of("172.19.0.1/30", "fdfe:dcba:9876::1/126"), tun.addresses);
        assertEquals(List.of("0.0.0.0/0", "::/0"), tun.routes);
        assertEquals(List.of("172.19.0.2"), tun.dnsServers);
        assertEquals(List.of(app.getPackageName()), tun.disallowedApps);
        assertTrue(service.xrayRunning);
        assertEquals("connecting,connected", seen());
        assertEquals("Германия", last().getStringExtra("name"));
        assertTrue(last().getLongExtra("since", 0) > 0);
        assertArrayEquals(asset("geoip.dat"), Files.readAllBytes(file("geo/geoip.dat").toPath()));
        assertTrue(file("xray-error.log").exists());
        assertEquals("192.0.2.53:53", LibXray.dnsServer);
        // vpn-wanted.txt holds "0 0" while connected and is deleted by STOP.
        assertEquals("0 0", read("vpn-wanted.txt"));
        assertEquals("Concord VPN подключён", foreground(Notification.EXTRA_TITLE));
        assertEquals("Германия", foreground(Notification.EXTRA_TEXT));

        // STOP arrives as a second start command, startId 2, on the same controller.
        controller.withIntent(new Intent(app, ConcordVpnService.class).setAction("com.priravex.concord.STOP")).startCommand(0, 2);
        idle(0);
        assertEquals("connecting,connected,disconnected", seen());
        assertNull(last().getStringExtra("error"));
        // "since" is 0 once disconnected and greater than 0 while connected.
        assertEquals(0, last().getLongExtra("since", -1));
        assertFalse(service.xrayRunning);
        assertFalse(file("vpn-wanted.txt").exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anotherStartKeepsTheTunUnlessTheBypassListChanged() throws Exception {
        start(GOOD, "Германия");
        final ShadowVpnBuilder first = ShadowVpnBuilder.established;
        // Repeating the same start keeps the established tun object but still reconnects the core,
        // as the state list below shows.
        controller.startCommand(0, 2);
        idle(0);
        assertSame(first, ShadowVpnBuilder.established);
        // Changing the bypass list is what forces a new tun on the next start.
        write("bypass.txt", app.getPackageName());
        // A sticky restart: the saved config and name.
        service.onStartCommand(null, 0, 3);
        idle(0);
        assertNotSame(first, ShadowVpnBuilder.established);
        assertEquals(List.of(app.getPackageName()), ShadowVpnBuilder.established.disallowedApps);
        // Three starts, three connecting/connected pairs, whether the tun was kept or rebuilt.
        assertEquals("connecting,connected,connecting,connected,connecting,connected", seen());
        assertEquals("Германия", last().getStringExtra("name"));
    }

    @Test
    public void startWithoutConfigOrConsentEndsDisconnected() throws Exception {
        controller = Robolectric.buildService(ConcordVpnService.class).create();
        service = controller.get();
        // With no action and no saved config the start returns START_NOT_STICKY, broadcasts
        // "disconnected" and stops itself.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(app, ConcordVpnService.class), 0, 1));
        idle(0);
        assertEquals("disconnected", seen());
        assertTrue(shadowOf(service).isStoppedBySelf());

        write("current.json", GOOD);
        // A non-null prepare result means consent is still missing.
        ShadowVpnService.setPrepareResult(new Intent());
        // A sticky restart brings no intent: the saved config is used.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        idle(0);
        assertEquals("disconnected,connecting,disconnected", seen());
        assertEquals("Нет разрешения на VPN — нажмите кнопку, чтобы разрешить", last().getStringExtra("error"));
        // Notification id 3 carries the failure notice; the foreground notification is separate.
        assertEquals("Concord VPN не включился: нужно разрешение", notification(3).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void coreErrorEndsInErrorWithItsMessageAndAVpnErrorLog() throws Exception {
        start(BAD, "");
        assertEquals("connecting,error", seen());
        assertEquals(CORE_ERROR, last().getStringExtra("error"));
        assertEquals("VPN отключился — трафик идёт напрямую", notification(3).extras.getString(Notification.EXTRA_TEXT));
        // The log upload runs off the service thread, hence waitFor; its body carries reason
        // vpn_error.
        TestSupport.waitFor(() -> hits.stream().anyMatch(h -> h.startsWith("POST /api/app/logs ") && h.contains("\"reason\":\"vpn_error\"")));
    }

    @Test
    public void failedRestartIsRetriedAfter2And5And10SecondsThenTornDown() throws Exception {
        start(GOOD, "");
        // Every later restart reads BAD and fails.
        write("current.json", BAD);
        // Moving to another network restarts the core after 1.5 s, with retries.
        final Network netB = ShadowNetwork.newInstance(7);
        post(() -> watcher().onAvailable(netB));
        // 1.5 s after onAvailable the restart runs, fails and sets retryStep to 1, while the
        // notification shows connecting.
        idle(1500);
        assertEquals(1, service.retryStep);
        assertEquals("Подключаемся…", foreground(Notification.EXTRA_TEXT));
        // For each delay the step is unchanged at delay - 1 ms and advances at delay; after the 10
        // s retry nothing is pending. States: the first pair, one connecting for the network
        // restart, three for the retries, then error.
        for (final int delay : new int[] {2000, 5000, 10000}) {
            final int step = service.retryStep;
            idle(delay - 1);
            assertEquals(step, service.retryStep);
            idle(1);
        }
        assertFalse(service.retryPending);
        assertEquals("connecting,connected,connecting,connecting,connecting,connecting,error", seen());
        assertEquals(CORE_ERROR, last().getStringExtra("error"));
    }

    @Test
    public void bundledGeoFilesComeBackWhenTheCoreRejectsTheCachedOnes() throws Exception {
        // A stale cached geoip with a stored ETag makes the core fail on the first try.
        write("geo/geoip.dat", "stale");
        write("geo/state.json", "{\"etag_geoip.dat\":\"e1\"}");
        start("{\"outbounds\":[{\"protocol\":\"freedom\"}],\"routing\":{\"rules\":[{\"ip\":[\"geoip:ru\"],\"outboundTag\":\"direct\"}]}}", "");
        assertTrue(service.xrayRunning);
        // Two "connecting" states: the core rejects the cached file, the bundled copy is restored
        // and the core starts again.
        assertEquals("connecting,connecting,connected", seen());
        assertArrayEquals(asset("geoip.dat"), Files.readAllBytes(file("geo/geoip.dat").toPath()));
        final JSONObject geoState = new JSONObject(read("geo/state.json"));
        // The ETag of the replaced file is dropped and a "checked" entry is recorded.
        assertFalse(geoState.has("etag_geoip.dat"));
        assertTrue(geoState.has("checked"));
    }

    @Test
    public void screenOffAppliesThePendingConfigAndScreenOnReprobes() throws Exception {
        write("current-title.txt", "Германия");
        write("sub-url.txt", SUB);
        start(GOOD, "Германия");
        final String next = new JSONObject("{\"outbounds\":[{\"protocol\":\"freedom\",\"tag\":\"new\"}]}").toString();
        // With the screen on, a new config is held back; in the rollback test the screen is off
        // and it applies at once.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        // Resending the running config, flag 0, or another title all leave pendingConfig null;
        // only flag 1 with the current title and a new config schedules configWriteTask.
        post(new ServiceTaskRunnable(service, 1, "Германия", SUB, new JSONObject(GOOD).toString()));
        post(new ServiceTaskRunnable(service, 0, "Германия", SUB, next));
        post(new ServiceTaskRunnable(service, 1, "Франция", SUB, next));
        assertNull(service.pendingConfig);
        post(new ServiceTaskRunnable(service, 1, "Германия", SUB, next));
        assertTrue(service.handler.hasCallbacks(service.configWriteTask));

        // A probe runs 60 s after start; a screen-on 59 999 ms after that probe leaves
        // probeStartTime as it is, and one 60 000 ms after sets it to probed + 60000.
        idle(60000);
        final long probed = service.probeStartTime;
        idle(59999);
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(probed, service.probeStartTime);
        // While the screen stays on, the pending config is not yet written to disk.
        assertEquals(GOOD, read("current.json"));
        idle(1);
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(probed + 60000, service.probeStartTime);

        // Screen-off writes the pending config, drops the scheduled write and reconnects once,
        // giving the second pair.
        screen(Intent.ACTION_SCREEN_OFF);
        assertEquals(next, read("current.json"));
        assertFalse(service.handler.hasCallbacks(service.configWriteTask));
        assertEquals("connecting,connected,connecting,connected", seen());
    }

    @Test
    public void aNewConfigThatFailsIsRolledBack() throws Exception {
        write("sub-url.txt", SUB);
        start(GOOD, "");
        // Screen off, so the posted config is applied at once.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        post(new ServiceTaskRunnable(service, 1, "", SUB, BAD));
        assertEquals(GOOD, read("current.json"));
        assertTrue(service.xrayRunning);
        // The failed switch to BAD shows as a lone "connecting", then GOOD is restored on disk and
        // the core connects again.
        assertEquals("connecting,connected,connecting,connecting,connected", seen());
    }

    @Test
    public void lostNetworkGoesOfflineAndItsReturnResumes() throws Exception {
        start(GOOD, "");
        // A loss followed by a return within 3 s does not mark the service offline.
        post(() -> watcher().onAvailable(netA));
        post(() -> watcher().onLost(netA));
        post(() -> watcher().onAvailable(netA));
        idle(3000);
        assertFalse(service.offline);
        // Offline is set exactly 3000 ms after onLost, and the state broadcast carries
        // offline=true.
        post(() -> watcher().onLost(netA));
        idle(2999);
        assertFalse(service.offline);
        idle(1);
        assertTrue(service.offline);
        assertTrue(last().getBooleanExtra("offline", false));

        // The network comes back with another DNS server, which the core picks up and vpn.log
        // records.
        shadowOf(cm).setLinkProperties(netA, link("192.0.2.54"));
        post(() -> watcher().onAvailable(netA));
        assertFalse(last().getBooleanExtra("offline", true));
        assertEquals("192.0.2.54:53", LibXray.dnsServer);
        assertTrue(read("vpn.log").contains("сеть телефона вернулась"));
        // After the return, the next probe starts exactly 3000 ms later.
        final long back = SystemClock.elapsedRealtime();
        idle(2999);
        assertTrue(service.probeStartTime < back);
        idle(1);
        assertEquals(back + 3000, service.probeStartTime);

        // A different network restarts the core 1.5 s later.
        post(() -> watcher().onAvailable(ShadowNetwork.newInstance(7)));
        idle(1500);
        assertTrue(seen().endsWith("connected,connecting,connected"));
    }

    @Test
    public void visibleUiIsAnsweredAndPolledForTenSeconds() throws Exception {
        start(GOOD, "");
        final int[] answer = {0};
        // An ordered VPN_UI broadcast marked visible; the result code of 1 is the service's
        // answer.
        app.sendOrderedBroadcast(new Intent("com.priravex.concord.VPN_UI").setPackage(app.getPackageName()).putExtra("visible", true), null, new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                answer[0] = getResultCode();
            }
        }, null, 0, null, null);
        // The main looper delivers the broadcast to the service, then idle(0) runs the service
        // thread's reply.
        shadowOf(Looper.getMainLooper()).idle();
        idle(0);
        assertEquals(1, answer[0]);
        assertTrue(last().getBooleanExtra("ui", false));
        assertTrue(last().hasExtra("pssKb"));
        // Visible-UI polling adds one state every 2 s and stops within ten seconds, so 22 s in all
        // add four states.
        final int shown = states.size();
        idle(2000);
        assertEquals(shown + 1, states.size());
        idle(20000);
        assertEquals(shown + 4, states.size());
    }

    @Test
    public void failedProbesRestartTheCoreThenShowNoLinkUntilOneSucceeds() throws Exception {
        // Binding and then closing the socket leaves a port with no listener, so every probe fails
        // to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            TestSupport.routeHttps("www.gstatic.com", closed.getLocalPort());
        }
        start(GOOD, "Германия");
        // First probe at 3 s fails; 10 s later the core restarts; 3 s after that the broadcast
        // sets noLink and the notification title changes.
        idle(3000);
        TestSupport.waitFor(() -> service.probeFailures == 1);
        assertEquals("connecting,connected", seen());
        idle(10000);
        TestSupport.waitFor(() -> seen().equals("connecting,connected,connecting,connected"));
        idle(3000);
        TestSupport.waitFor(() -> last().getBooleanExtra("noLink", false));
        assertEquals("Нет связи", foreground(Notification.EXTRA_TITLE));

        // With the route restored, a probe within 60 s succeeds and clears noLink.
        TestSupport.routeHttps("www.gstatic.com", server.getAddress().getPort());
        idle(60000);
        TestSupport.waitFor(() -> !last().getBooleanExtra("noLink", true));
        assertEquals("Concord VPN подключён", foreground(Notification.EXTRA_TITLE));
        assertEquals("Германия", foreground(Notification.EXTRA_TEXT));
        assertTrue(hits.stream().anyMatch(h -> h.startsWith("HEAD /generate_204 ")));
    }

    @Test
    public void probeUrlIsTheConfigsBurstThenObservatoryThenDefault() throws Exception {
        // With both set, the burstObservatory destination (capitalised key) is probed rather than
        // observatory.probeURL.
        start("{\"outbounds\":[{\"protocol\":\"freedom\"}],\"observatory\":{\"probeURL\":\"" + local() + "/obs\"},\"burstObservatory\":{\"pingConfig\":{\"Destination\":\"" + local() + "/burst\"}}}", "");
        post(service.probeTask);
        TestSupport.waitFor(() -> hits.stream().anyMatch(h -> h.startsWith("HEAD /burst ")));
        // probeTask reads current.json on each run, so rewriting the file changes the next probe's
        // URL without a restart.
        write("current.json", "{\"observatory\":{\"probeURL\":\"" + local() + "/obs\"}}");
        post(service.probeTask);
        TestSupport.waitFor(() -> hits.stream().anyMatch(h -> h.startsWith("HEAD /obs ")));
        // A burst destination under a lowercase key with an ftp URL leads to the default probe
        // URL.
        write("current.json", "{\"burstObservatory\":{\"pingConfig\":{\"destination\":\"ftp://127.0.0.1/x\"}}}");
        post(service.probeTask);
        TestSupport.waitFor(() -> hits.stream().anyMatch(h -> h.startsWith("HEAD /generate_204 ")));
    }

    @Test
    public void hourlyTaskRearmsAnHourAfterItsRun() throws Exception {
        start(GOOD, "");
        // firstConnectedAt moves forward exactly 3 600 000 ms at each run, never at 3 599 999, and
        // the task rearms itself.
        final long first = service.firstConnectedAt;
        for (int hour = 1; hour <= 2; hour++) {
            idle(3599999);
            assertEquals(first + (hour - 1) * 3600000L, service.firstConnectedAt);
            idle(1);
            assertEquals(first + hour * 3600000L, service.firstConnectedAt);
            TestSupport.waitFor(() -> service.handler.hasCallbacks(service.hourlyTask));
        }
    }

    @Test
    public void revokeTearsDownASecondLater() throws Exception {
        start(GOOD, "");
        // Teardown runs 1000 ms after onRevoke, with the settings error, no failure notification,
        // and a stopSelf.
        service.onRevoke();
        idle(999);
        assertTrue(service.xrayRunning);
        idle(1);
        assertFalse(service.xrayRunning);
        assertEquals("disconnected", last().getStringExtra("state"));
        assertEquals("VPN выключен в настройках телефона", last().getStringExtra("error"));
        assertNull(notification(3));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void deadKeyNotifiesOnceAndOkDoesNot() throws Exception {
        write("sub-url.txt", SUB);
        controller = Robolectric.buildService(ConcordVpnService.class).create();
        service = controller.get();
        // The first POST gets 405, so the service asks again with GET and the key URL-encoded in
        // the query.
        keyReplies.add("405 ");
        keyReplies.add("200 {\"status\":\"expired\"}");
        service.checkKeyStatus(SUB);
        // The GET entry ends with a space because its body is empty.
        assertEquals(List.of("POST /api/app/key-status " + new JSONObject().put("key", SUB), "GET /api/app/key-status?key=" + URLEncoder.encode(SUB, "UTF-8") + " "), asked());
        assertEquals("Подписка закончилась", notification(2).extras.getString(Notification.EXTRA_TITLE));
        // key-dead.txt records the reported status after a "|" separator.
        assertTrue(read("key-dead.txt").endsWith("|expired"));

        app.getSystemService(NotificationManager.class).cancelAll();
        // The same status again, with key-dead.txt present, adds no notification; a new status
        // ("frozen") notifies with the server's title.
        keyReplies.add("200 {\"status\":\"expired\"}");
        service.checkKeyStatus(SUB);
        assertNull(notification(2));
        keyReplies.add("200 {\"status\":\"frozen\",\"title\":\"Заморожено\"}");
        service.checkKeyStatus(SUB);
        assertEquals("Заморожено", notification(2).extras.getString(Notification.EXTRA_TITLE));
        app.getSystemService(NotificationManager.class).cancelAll();
        // With key-dead.txt removed, an "ok" status still adds no notification.
        file("key-dead.txt").delete();
        keyReplies.add("200 {\"status\":\"ok\"}");
        service.checkKeyStatus(SUB);
        assertNull(notification(2));
        final int count = asked().size();
        // A subscription on another host sends no request.
        service.checkKeyStatus("https://evil.example/sub/k1");
        assertEquals(count, asked().size());
    }

    @Test
    @Config(shadows = {ProtectAnswer.class, ReceivedFd.class})
    public void protectBinderRepliesWithTheServicesAnswer() throws Exception {
        controller = Robolectric.buildService(ConcordVpnService.class).create();
        service = controller.get();
        // Only the PROTECT action gets the service's own binder; the VpnService interface gets
        // another one.
        assertNotSame(service.binder, service.onBind(new Intent(VpnService.SERVICE_INTERFACE)));
        final IBinder binder = service.onBind(new Intent("com.priravex.concord.PROTECT"));
        assertSame(service.binder, binder);
        for (final boolean answer : new boolean[] {true, false}) {
            ProtectAnswer.answer = answer;
            final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            // The read end's descriptor goes in; the position is reset so the binder reads it from
            // the start.
            data.writeFileDescriptor(pipe[0].getFileDescriptor());
            data.setDataPosition(0);
            assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
            reply.setDataPosition(0);
            // The reply int mirrors protect(): 1 for true, 0 for false.
            assertEquals(answer ? 1 : 0, reply.readInt());
            pipe[1].close();
        }
    }

    // VpnService.protect(int) as the system would answer it.
    @Implements(VpnService.class)
    public static class ProtectAnswer extends ShadowVpnService {
        /**
         * Set by the test before each transaction and read by protect.
         */
        static volatile boolean answer;

        @Implementation
        protected boolean protect(final int fd) {
            return answer;
        }
    }

    // Robolectric's descriptors read from a Parcel have no number; the real one has.
    @Implements(ParcelFileDescriptor.class)
    public static class ReceivedFd extends ShadowParcelFileDescriptor {
        @RealObject
        private ParcelFileDescriptor real;

        @Implementation
        @Override
        protected int getFd() {
            // Reads the private "fd" field of java.io.FileDescriptor by reflection.
            return ReflectionHelpers.getField(real.getFileDescriptor(), "fd");
        }
    }

    /**
     * Writes the config to current.json, passes its path and the name in a START intent with
     * startId 1, and runs the service thread's immediate work.
     */
    private void start(final String config, final String name) throws IOException {
        final Intent intent = new Intent(app, ConcordVpnService.class).setAction("com.priravex.concord.START")
            .putExtra("configPath", write("current.json", config).getPath()).putExtra("name", name);
        controller = Robolectric.buildService(ConcordVpnService.class, intent).create().startCommand(0, 1);
        service = controller.get();
        idle(0);
    }

    // Runs the service thread's tasks due within ms, then delivers the broadcasts.
    private void idle(final long ms) {
        // The service looper is advanced by ms of simulated time; the main looper then delivers
        // the broadcasts it queued.
        shadowOf(service.handler.getLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void post(final Runnable task) {
        // Runs the task on the service thread, as the service's own callbacks do.
        service.handler.post(task);
        idle(0);
    }

    private void screen(final String action) {
        // The system action reaches the service's receiver through the main looper, then idle(0)
        // runs whatever it posts.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        idle(0);
    }

    private ConnectivityManager.NetworkCallback watcher() {
        // Takes the first registered callback; the tests expect the service to register its
        // network watcher there.
        return shadowOf(cm).getNetworkCallbacks().iterator().next();
    }

    private static LinkProperties link(final String dns) throws IOException {
        final LinkProperties link = new LinkProperties();
        link.addDnsServer(InetAddress.getByName(dns));
        return link;
    }

    // Only this test's own requests: an earlier test's log upload may still arrive.
    private List<String> asked() {
        return hits.stream().filter(h -> h.contains("/key-status")).collect(Collectors.toList());
    }

    private String seen() {
        // Drains the main looper first so that pending state broadcasts reach states.
        shadowOf(Looper.getMainLooper()).idle();
        return states.stream().map(intent -> intent.getStringExtra("state")).collect(Collectors.joining(","));
    }

    private Intent last() {
        shadowOf(Looper.getMainLooper()).idle();
        return states.get(states.size() - 1);
    }

    private String foreground(final String key) {
        // The notification given to the most recent startForeground call.
        return shadowOf(service).getLastForegroundNotification().extras.getString(key);
    }

    private Notification notification(final int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String local() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private byte[] asset(final String name) throws IOException {
        try (InputStream input = app.getAssets().open("geo/" + name)) {
            return input.readAllBytes();
        }
    }

    private File file(final String name) {
        return new File(app.getFilesDir(), name);
    }

    private File write(final String name, final String text) throws IOException {
        final File file = file(name);
        // Parent folders such as geo/ are created first; the File is returned so start can pass
        // its path.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    private String read(final String name) throws IOException {
        return Files.readString(file(name).toPath());
    }
}
