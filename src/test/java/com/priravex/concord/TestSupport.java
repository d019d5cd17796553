/*
 * Answer stands in for the Dart side of one method call: whichever callback comes first fills it,
 * and get() blocks until then. call sends a method to MainActivity's concord channel through
 * callFromDart, without a Flutter engine. waitFor polls a condition while idling the main looper.
 * server and routeHttps supply the local HTTP servers, and routeHttps installs a JVM-wide https
 * handler once, then only maps more hosts.
 */
package com.priravex.concord;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.MethodResult;

// Shared test plumbing: the Dart side's answers, waiting with the main looper running, and local
// servers standing in for the fixed https hosts the code names.
public final class TestSupport {
    /**
     * Host to local port, shared by every test in the JVM: URL.setURLStreamHandlerFactory may be
     * called only once per JVM, so an empty map doubles as "factory not yet installed".
     */
    private static final Map<String, Integer> HOSTS = new ConcurrentHashMap<>();

    private TestSupport() {
    }

    // The Dart side of one method call.
    public static final class Answer implements MethodResult {
        /**
         * Counted down by whichever of the three callbacks fires.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        public volatile Object value;
        public volatile String error;
        public volatile boolean notImplemented;

        @Override
        public void success(final Object result) {
            value = result;
            done.countDown();
        }

        @Override
        public void error(final String code, final String message, final Object details) {
            error = code + ": " + message;
            done.countDown();
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done.countDown();
        }

        public Object get() {
            // Polls rather than awaiting the latch, since the answer may be posted to the main
            // looper, which must be idled to deliver it.
            waitFor(() -> done.getCount() == 0);
            // An error answer fails the test; notImplemented leaves value null, so get() returns
            // null.
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }

    public static Answer call(final MainActivity activity, final String method, final Object arguments) {
        final Answer answer = new Answer();
        activity.callFromDart("concord", method, arguments, answer);
        return answer;
    }

    // Runs the main looper while another thread does the work, for at most 15 s.
    public static void waitFor(final BooleanSupplier condition) {
        // Deadline of 15 s from now.
        final long end = System.currentTimeMillis() + 15000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Between checks the main looper runs its posted work, which may be what makes the
            // condition true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10L);
            } catch (final InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was posted just as the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static HttpServer server(final HttpHandler handler) throws IOException {
        // Port 0 lets the OS pick a free port; callers read it back from getAddress().
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context at "/", so the handler sees every path and checks the path itself.
        server.createContext("/", handler);
        server.start();
        return server;
    }

    // https://host/... is served over plain HTTP by the local server on port: the test's own URL
    // handler, so no request leaves this machine.
    public static void routeHttps(final String host, final int port) {
        synchronized (HOSTS) {
            if (HOSTS.isEmpty()) {
                // Other protocols get null, which leaves the JDK's own handlers in use.
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(final URL url) throws IOException {
                        // The proxy-less variant delegates, and the proxy is ignored.
                        return openConnection(url, null);
                    }

                    @Override
                    protected URLConnection openConnection(final URL url, final Proxy proxy) throws IOException {
                        final Integer local = HOSTS.get(url.getHost());
                        if (local == null) {
                            // Unmapped hosts fail instead of reaching the network.
                            throw new IOException("no test server for " + url.getHost());
                        }
                        // The path and query from getFile() are kept; only the scheme, host and
                        // port change.
                        return new URL("http", "127.0.0.1", local, url.getFile()).openConnection();
                    }
                } : null);
            }
            // A later call for the same host replaces the port, as each test starts a new server.
            HOSTS.put(host, port);
        }
    }
}
