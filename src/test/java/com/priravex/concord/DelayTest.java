/*
 * Tests the latency measurement of ConcordPingService, both through MainActivity's delay channel
 * call and by calling measure directly, against loopback servers the tests start. setUp creates
 * the service and registers its binder with the shadow application, so the activity's bind to
 * ConcordPingService reaches this instance. Every server and socket goes into open and is closed
 * in tearDown, which also resets the static useVpn. Answers follow one convention here: a
 * non-negative delay, -1 when measuring fails, and -2 when a vpn measurement has no protection
 * binder.
 */
package com.priravex.concord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.priravex.concord.vpn.ConcordPingService;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DelayTest {
    private static final String SOCKS = "{\"inbounds\":[{\"protocol\":\"socks\",\"listen\":\"127.0.0.1\",\"port\":1}],\"outbounds\":[{\"protocol\":\"freedom\"}]}";
    /**
     * Written from server threads as they accept, hence a copy-on-write list.
     */
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    /**
     * Count the raw server's accepted connections and answered requests; tests read and zero them
     * with getAndSet.
     */
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicInteger requests = new AtomicInteger();
    private MainActivity activity;
    private ConcordPingService service;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = Robolectric.buildService(ConcordPingService.class).create().get();
        final Intent intent = new Intent(activity.getApplication(), ConcordPingService.class);
        // Any bind to ConcordPingService from the app now gets this service's binder.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    @After
    public void tearDown() throws Exception {
        for (final Closeable closeable : open) {
            closeable.close();
        }
        // Static, so reset to keep later tests off the VPN route.
        ConcordPingService.useVpn = false;
    }

    private Object delay(final Map<String, Object> args) {
        return TestSupport.call(activity, "delay", args).get();
    }

    private int measure(final String url, final String method) throws Exception {
        final Bundle bundle = new Bundle();
        bundle.putString("config", SOCKS);
        bundle.putString("url", url);
        bundle.putString("method", method);
        // Three seconds for each attempt.
        bundle.putInt("timeout", 3000);
        return service.measure(bundle);
    }

    private ServerSocket listen(final int backlog) throws Exception {
        // Port 0 picks a free port; backlog limits how many connects queue before accept.
        final ServerSocket server = new ServerSocket(0, backlog, InetAddress.getLoopbackAddress());
        open.add(server);
        return server;
    }

    // A raw HTTP server answering every request with the same bytes; the first answer comes late.
    private String raw(final String response, final long firstDelay) throws Exception {
        final ServerSocket server = listen(50);
        new Thread(() -> {
            try {
                while (true) {
                    final Socket socket = server.accept();
                    open.add(socket);
                    connections.incrementAndGet();
                    new Thread(() -> {
                        try {
                            final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                            // A blank line ends a request's headers, and only then is one response
                            // written, so each request gets exactly one answer on the same socket.
                            for (String line; (line = in.readLine()) != null; ) {
                                if (line.isEmpty()) {
                                    // Only the first request of this server's life, across all
                                    // connections, waits firstDelay.
                                    Thread.sleep(requests.getAndIncrement() == 0 ? firstDelay : 0);
                                    socket.getOutputStream().write(response.getBytes(StandardCharsets.UTF_8));
                                }
                            }
                        } catch (final Exception ignored) {
                        }
                    }).start();
                }
            } catch (final Exception ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/ping";
    }

    @Test
    public void delayThroughChannel() throws Exception {
        final int port = listen(50).getLocalPort();
        final int closed;
        // Opening and closing a socket yields a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // A TCP delay to a listening port is non-negative; to the closed port it is -1.
        assertTrue((Integer) delay(Map.of("host", "127.0.0.1", "port", port)) >= 0);
        assertEquals(-1, delay(Map.of("host", "127.0.0.1", "port", closed)));
        final HttpServer http = TestSupport.server(exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        open.add(() -> http.stop(0));
        final String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/generate_204";
        assertTrue((Integer) delay(Map.of("config", SOCKS, "url", url)) >= 0);
        // A socks inbound with no listen address or port fails the url measurement with -1.
        assertEquals(-1, delay(Map.of("config", "{\"inbounds\":[{\"protocol\":\"socks\"}]}", "url", url)));
        // delayEnd cancels a delay still running: both it and the pending call answer null.
        final TestSupport.Answer pending = TestSupport.call(activity, "delay", Map.of("host", "127.0.0.1", "port", port));
        assertNull(TestSupport.call(activity, "delayEnd", null).get());
        assertNull(pending.get());
    }

    @Test
    public void tcpAverageSkipsFailuresAndVpnNeedsProtection() throws Exception {
        // Backlog 1 never accepted: two connects queue, the third hangs until its timeout.
        final Bundle bundle = new Bundle();
        bundle.putString("host", "127.0.0.1");
        bundle.putInt("port", listen(1).getLocalPort());
        bundle.putInt("timeout", 1500);
        final int average = service.measure(bundle);
        // With a 1500 ms timeout a hung attempt would push any average past 300 ms, so the bound
        // shows failed attempts are left out of the average.
        assertTrue(average >= 0 && average < 300);
        // Without the VPN service's PROTECT binder the sockets can't leave the tunnel.
        final TestSupport.Answer answer = TestSupport.call(activity, "delay", Map.of("host", "127.0.0.1", "port", bundle.getInt("port"), "vpn", true));
        // The vpn call answers asynchronously; poll every 100 ms until it has a value.
        TestSupport.waitFor(() -> {
            SystemClock.sleep(100);
            return answer.value != null;
        });
        assertEquals(-2, answer.value);
    }

    @Test
    public void pingConnectionReadsResponses() throws Exception {
        // The warm-up request is not counted, and a whole Content-Length body keeps the socket.
        final int counted = measure(raw("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello", 900), "GET");
        // The first request waits 900 ms, yet the result stays under 200 ms: that slow request is
        // the uncounted warm-up.
        assertTrue(counted >= 0 && counted < 200);
        // One connection served all three requests, the warm-up and two measured, since the full
        // five-byte body was read each time.
        assertEquals(1, connections.getAndSet(0));
        assertEquals(3, requests.getAndSet(0));
        // A chunked body, with a chunk extension after ';', is read through to the zero chunk and
        // the socket is reused in the same way.
        assertTrue(measure(raw("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5;x=y\r\nhello\r\n0\r\n\r\n", 0), "GET") >= 0);
        assertEquals(1, connections.getAndSet(0));
        assertEquals(3, requests.getAndSet(0));
        // Connection: close forces a new connection for each of the three requests; HEAD expects
        // no body.
        assertTrue(measure(raw("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n", 0), "HEAD") >= 0);
        assertEquals(3, connections.getAndSet(0));
        // A reply that is not an HTTP status line fails the measurement.
        assertEquals(-1, measure(raw("SSH-2.0-server\r\n\r\n", 0), "GET"));
    }
}
