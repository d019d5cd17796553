/*
 * Tests GeoDatabaseUpdater.updateGeoFiles against a local server that TestSupport.routeHttps puts
 * behind the geo host. Each update writes a routing profile into sub-routing.txt and runs the
 * updater, and the test then checks the files under geo/, the ETags and profile kept in
 * geo/state.json, and which requests the server logged in asked. Downloads are kept only when they
 * pass the updater's checks, and only allowed https URLs are fetched.
 */
package com.priravex.concord;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Files;
import unnamed.GeoDatabaseUpdater;

@RunWith(RobolectricTestRunner.class)
public class GeoUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * When set, responses declare this Content-Length instead of the real one.
     */
    private volatile String claimedLength;
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] dat(final int size, final String tags) {
        // Zeros with the tag text copied into the middle at size/2; dat(65536, ...) puts it at
        // offset 32768.
        final byte[] bytes = new byte[size];
        final byte[] text = tags.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, bytes, size / 2, text.length);
        return bytes;
    }

    private File geo(final String name) {
        return new File(app.getFilesDir(), "geo/" + name);
    }

    // The routing profile as the subscription's routing header delivers it.
    private void update(final String lastUpdated, final String site) throws Exception {
        // LastUpdated identifies the profile; the updater stores it as profile in state.json.
        final String profile = new JSONObject().put("LastUpdated", lastUpdated)
                .put("Geoipurl", "https://geo.service-two.example/geoip.dat").put("Geositeurl", site).toString();
        // Stored as /onadd/ followed by URL-safe, unwrapped Base64 of the JSON.
        Files.write(new File(app.getFilesDir(), "sub-routing.txt"),
                "/onadd/" + Base64.encodeToString(profile.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP));
        GeoDatabaseUpdater.INSTANCE.updateGeoFiles(app, null);
    }

    @Test
    public void updatesGeoFilesOnlyWithCheckedDownloads() throws Exception {
        server = TestSupport.server(exchange -> {
            final String name = exchange.getRequestURI().getPath().substring(1);
            final byte[] body = served.get(name);
            // The ETag is derived from the body, so it follows the served bytes.
            final String etag = "\"" + Arrays.hashCode(body) + "\"";
            // Logs each request's file name with the If-None-Match it sent, or null.
            asked.add(name + " " + exchange.getRequestHeaders().getFirst("If-None-Match"));
            exchange.getResponseHeaders().add("ETag", etag);
            // A matching If-None-Match gets 304 with no body.
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
            } else if (claimedLength != null) {
                exchange.getResponseHeaders().set("Content-Length", claimedLength);
                // The declared length disagrees with the bytes sent.
                exchange.sendResponseHeaders(200, 0);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        TestSupport.routeHttps("geo.service-two.example", server.getAddress().getPort());
        final byte[] ip = dat(65536, "RU PRIVATE");
        final byte[] site = dat(70000, "CATEGORY-RU PRIVATE");
        served.put("geoip.dat", ip);
        served.put("geosite.dat", site);
        update("1", "https://geo.service-two.example/geosite.dat");
        assertArrayEquals(ip, java.nio.file.Files.readAllBytes(geo("geoip.dat").toPath()));
        assertArrayEquals(site, java.nio.file.Files.readAllBytes(geo("geosite.dat").toPath()));
        final JSONObject state = new JSONObject(Files.read(geo("state.json")));
        // Each file's ETag is saved under etag_ plus its name, to be sent back as If-None-Match
        // next time.
        assertEquals("\"" + Arrays.hashCode(ip) + "\"", state.getString("etag_geoip.dat"));
        assertEquals("1", state.getString("profile"));

        // Within the week and with the same profile nothing is asked.
        asked.clear();
        update("1", "https://geo.service-two.example/geosite.dat");
        assertTrue(asked.isEmpty());

        // Missing tag, too small, wrong length: each keeps the old file; an unchanged ETag gets a 304.
        served.put("geosite.dat", dat(70000, "RU PRIVATE"));
        // The new geosite lacks CATEGORY-RU and is refused; both requests carried the saved ETags,
        // and geoip's unchanged one got a 304.
        update("2", "https://geo.service-two.example/geosite.dat");
        assertEquals(Arrays.asList("geoip.dat \"" + Arrays.hashCode(ip) + "\"", "geosite.dat \"" + Arrays.hashCode(site) + "\""), asked);
        served.put("geosite.dat", dat(65535, "CATEGORY-RU PRIVATE"));
        // 65535 bytes is refused while the 65536-byte geoip was kept, so 65536 passes the size
        // check.
        update("3", "https://geo.service-two.example/geosite.dat");
        served.put("geosite.dat", dat(70000, "CATEGORY-RU PRIVATE RU"));
        // Claims 70001 bytes but 70000 arrive, so the download is refused.
        claimedLength = "70001";
        update("4", "https://geo.service-two.example/geosite.dat");
        assertArrayEquals(site, java.nio.file.Files.readAllBytes(geo("geosite.dat").toPath()));
        // Refused downloads leave no .tmp file behind.
        assertFalse(geo("geosite.dat.tmp").exists());
        // The profile is still recorded as 4 even though geosite was never replaced.
        assertEquals("4", new JSONObject(Files.read(geo("state.json"))).getString("profile"));

        // Only https on the two service hosts or their subdomains is fetched.
        asked.clear();
        // Plain http is refused.
        update("5", "http://geo.service-two.example/geosite.dat");
        // A host that only ends with the same letters, without a dot boundary, is refused.
        update("6", "https://geo.evilservice-two.example/geosite.dat");
        // The allowed name appearing before another domain is refused.
        update("7", "https://service-one.example.evil.test/geosite.dat");
        // Only geoip is fetched in each of the three updates, one request apiece.
        assertEquals(3, asked.size());
        assertTrue(asked.stream().allMatch(a -> a.startsWith("geoip.dat")));
        assertTrue(GeoDatabaseUpdater.isAllowedGeoUrl("https://service-one.example/x"));
        // Subdomains are allowed and the host check ignores case.
        assertTrue(GeoDatabaseUpdater.isAllowedGeoUrl("https://a.b.SERVICE-ONE.example/x"));
    }
}
