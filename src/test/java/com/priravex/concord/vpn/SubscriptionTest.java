/*
 * Robolectric test of the VPN service's hourly subscription refresh. A fetch routed as https to a
 * local server drops placeholder entries, those without outbounds and non-objects. The configs are
 * cached under a key together with the expire value from the subscription-userinfo header, and the
 * routing header goes to sub-routing.txt. While the screen is on, the new config is held as
 * pendingConfig; it is applied on screen off, or at once when the device is not interactive.
 * config builds the minimal vless config the tests use.
 */
package com.priravex.concord.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.priravex.concord.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.Files;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Routed to the local server by routeHttps in the test.
     */
    private static final String URL = "https://sub.service-one.example/s/k1";
    private final Application app = RuntimeEnvironment.getApplication();
    private volatile String body;
    private HttpServer server;
    private ServiceController<ConcordVpnService> vpn;

    /**
     * Values are inserted without escaping, so callers pass plain text without quotes.
     */
    static String config(final String remarks, final String address, final int port) {
        return "{\"remarks\":\"" + remarks + "\",\"outbounds\":[{\"protocol\":\"vless\",\"settings\":{\"vnext\":[{\"address\":\""
                + address + "\",\"port\":" + port + "}]}}]}";
    }

    private File file(final String name) {
        return new File(app.getFilesDir(), name);
    }

    @After
    public void tearDown() {
        vpn.destroy();
        server.stop(0);
        // A static flag outlives the test instance, so it is reset for the next test's service.
        ConcordVpnService.dialerRegistered = false;
    }

    @Test
    public void hourlyUpdateCachesFilteredConfigsAndAppliesChangeOnScreenOff() throws Exception {
        server = TestSupport.server(exchange -> {
            // The expire value ends up in the cache's expire field; the routing header goes to
            // sub-routing.txt.
            exchange.getResponseHeaders().add("subscription-userinfo", "upload=0; download=0; expire=1767225600");
            exchange.getResponseHeaders().add("routing", "direct");
            final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        TestSupport.routeHttps("sub.service-one.example", server.getAddress().getPort());
        // The trailing newline in sub-url.txt does not stop the fetch.
        Files.write(file("sub-url.txt"), URL + "\n");
        Files.write(file("current-title.txt"), "Germany");
        Files.write(file("current.json"), config("Germany", "1.2.3.4", 443));
        // Marker file that a successful refresh removes.
        Files.write(file("key-dead.txt"), "x");
        ShadowVpnService.setPrepareResult(null);
        vpn = Robolectric.buildService(ConcordVpnService.class, new Intent("com.priravex.concord.START")
                .putExtra("configPath", file("current.json").getPath())).create().startCommand(0, 1);
        final ConcordVpnService service = vpn.get();
        // The service works on its own handler's looper; idling it finishes the start.
        shadowOf(service.handler.getLooper()).idle();
        assertTrue(service.xrayRunning);

        // Stubs and entries without outbounds come first with the same title: only the real one may win.
        body = "[" + config("\uD83C\uDDE9\uD83C\uDDEA Germany", "0.0.0.0", 1) + ",{\"remarks\":\"Germany\"},7,"
                + config("\uD83C\uDDE9\uD83C\uDDEA Germany", "5.6.7.8", 443) + "," + config("France", "9.9.9.9", 443) + "]";
        // The hourly task is posted directly rather than waiting an hour.
        service.handler.post(service.hourlyTask);
        // A pending config means a change was chosen but not yet applied.
        TestSupport.waitFor(() -> service.pendingConfig != null);
        final JSONObject cache = new JSONObject(Files.read(file("sub-cache.json")));
        // The key the code derives for this URL.
        assertEquals("cec25afb95e832b8", cache.getString("key"));
        assertEquals(2, cache.getJSONArray("configs").length());
        assertTrue(cache.getJSONArray("configs").toString().contains("5.6.7.8"));
        assertEquals(1767225600L, cache.getLong("expire"));
        assertEquals("direct", Files.read(file("sub-routing.txt")));
        assertFalse(file("key-dead.txt").exists());
        // The screen is on: the running config stays until it goes off.
        assertTrue(Files.read(file("current.json")).contains("1.2.3.4"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.waitFor(() -> Files.read(file("current.json")).contains("5.6.7.8"));
        // Idling the service's looper finishes the restart, which clears pendingConfig.
        shadowOf(service.handler.getLooper()).idle();
        assertTrue(service.xrayRunning);
        assertNull(service.pendingConfig);

        // Not interactive: the next refresh applies its change without waiting for a screen-off
        // broadcast.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        body = "[" + config("Germany", "5.6.7.9", 443) + "]";
        service.handler.post(service.hourlyTask);
        TestSupport.waitFor(() -> Files.read(file("current.json")).contains("5.6.7.9"));
    }
}
