/*
 * Measures the delay to a VPN server for requests arriving through a Messenger binder. With a host
 * and port it times three direct TCP connects; with an Xray config and URL it starts the core on a
 * free loopback SOCKS port, times HTTP requests through it and stops the core again. When the vpn
 * flag is set, sockets are passed to the shared socketProtector, after waiting up to one second
 * for vpnBinder to appear; this service's onCreate binds to ConcordVpnService for that. Static
 * fields, such as running, stopTask and the registered dialer flag, are shared by every instance
 * in the process, and onCreate and onDestroy update them.
 */
package com.priravex.concord.vpn;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import libXray.LibXray;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Lazy;
import unnamed.MainHandler;
import unnamed.MessengerFactory;
import unnamed.MessengerSupplier;
import unnamed.NetworkUtils;
import unnamed.PingConnection;
import unnamed.SocketProtector;
import unnamed.StopTask;
import unnamed.TaggedRunnable;
import unnamed.VpnLogger;
import unnamed.VpnServiceConnection;
import unnamed.ActiveProbe;

public final class ConcordPingService extends Service {
    /**
     * Started in the constructor under the name "concord-ping" and quit safely in onDestroy.
     */
    public final HandlerThread handlerThread;
    public volatile ActiveProbe activeProbe;
    /**
     * Holds the Messenger whose binder onBind hands to clients; it is created on first use.
     */
    public final Lazy messengerHolder;
    public final VpnServiceConnection vpnConnection;

    /**
     * True from onCreate until onDestroy of an instance.
     */
    public static volatile boolean running;
    /**
     * Makes LibXray.registerDialerController run at most once per process.
     */
    public static boolean dialerRegistered;
    public static volatile IBinder vpnBinder;
    /**
     * Written by every measure call from its bundle's "vpn" flag.
     */
    public static volatile boolean useVpn;
    public static final InetAddress loopbackAddress;
    public static final Lazy messenger;
    public static final StopTask stopTask;
    public static final Object lock;
    public static final ExecutorService executor;
    public static final SocketProtector socketProtector;

    public ConcordPingService() {
        final HandlerThread handlerThread = new HandlerThread("concord-ping");
        handlerThread.start();
        this.handlerThread = handlerThread;
        this.messengerHolder = new Lazy(new MessengerSupplier(7, this));
        this.vpnConnection = new VpnServiceConnection(this);
    }

    // Reads one line up to '\n' and strips trailing '\r' characters.
    public static final String readLine(final ConcordPingService concordPingService, final BufferedInputStream bufferedInputStream) {
        try {
            final StringBuilder sb = new StringBuilder();
            while (true) {
                final int read = bufferedInputStream.read();
                if (read < 0) {
                    break;
                }
                if (read == 10) {
                    final String line = sb.toString();
                    final char[] stripped = {'\r'};
                    int end = line.length() - 1;
                    // Walks back from the end while the char is '\r', so every trailing '\r' goes,
                    // not only one.
                    while (end >= 0) {
                        final char last = line.charAt(end);
                        boolean strip = false;
                        for (final char c : stripped) {
                            if (last == c) {
                                strip = true;
                                break;
                            }
                        }
                        if (!strip) {
                            break;
                        }
                        end--;
                    }
                    return line.subSequence(0, end + 1).toString();
                }
                if (sb.length() > 8192) {
                    throw new IOException("длинная строка");
                }
                sb.append((char) read);
            }
            throw new IOException("соединение закрыто");
        } catch (final Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Skips length bytes; Long.MAX_VALUE means read until the end of the stream.
    public static void drainBody(final BufferedInputStream bufferedInputStream, final long length) {
        try {
            final byte[] buffer = new byte[8192];
            long remaining = length;
            while (remaining > 0L) {
                final int read = bufferedInputStream.read(buffer, 0, (int)Math.min(8192L, remaining));
                if (read < 0) {
                    if (length == Long.MAX_VALUE) {
                        break;
                    }
                    throw new IOException("тело оборвалось");
                } else {
                    remaining -= read;
                }
            }
        } catch (final Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Wraps the call as {"apiVersion":3,"method":method,"payload":…}. A reply that is not JSON throws
     * JSONException.
     */
    public static JSONObject callXray(final String method, final JSONObject payload) throws JSONException {
        // LibXray.invoke takes and returns the request and reply as JSON text.
        return new JSONObject(LibXray.invoke(new JSONObject().put("apiVersion", 3).put("method", method).put("payload", payload).toString()));
    }

    // Returns the average delay in ms, -1 on failure, -2 when the VPN socket protection is unavailable.
    public final int measure(final Bundle bundle) throws IOException, InterruptedException, JSONException {
        final String host = bundle.getString("host");
        final int port = bundle.getInt("port", 0);
        if (host != null && host.length() != 0 && port > 0) {
            final int timeout = bundle.getInt("timeout", 3000);
            useVpn = bundle.getBoolean("vpn");
            if (useVpn) {
                final long deadline = SystemClock.elapsedRealtime() + 1000L;
                // Polls every 50 ms for up to one second for the VPN binder before giving up with
                // -2.
                while (vpnBinder == null && SystemClock.elapsedRealtime() < deadline) {
                    Thread.sleep(50L);
                }
                if (vpnBinder == null) {
                    return -2;
                }
            }
            InetAddress[] addresses;
            try {
                Network network;
                if (useVpn) {
                    final ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                    connectivityManager.getClass();
                    // With the vpn flag, names are resolved through the network that
                    // NetworkUtils.findUnderlyingNetwork returns; a null result from it, or any
                    // exception, falls back to the default resolver, and only a failure there
                    // gives -1.
                    network = NetworkUtils.findUnderlyingNetwork(connectivityManager);
                } else {
                    network = null;
                }
                if (network != null) {
                    addresses = network.getAllByName(host);
                    if (addresses == null) {
                        addresses = InetAddress.getAllByName(host);
                    }
                } else {
                    addresses = InetAddress.getAllByName(host);
                }
            } catch (Exception e) {
                try {
                    addresses = InetAddress.getAllByName(host);
                } catch (Exception e1) {
                    VpnLogger.INSTANCE.log(this, "замер: адрес сервера не найден", e1);
                    return -1;
                }
            }
            // Prefer an IPv4 address, else take the first one.
            InetAddress target = null;
            for (final InetAddress candidate : addresses) {
                if (candidate instanceof Inet4Address) {
                    target = candidate;
                    break;
                }
            }
            if (target == null && addresses.length != 0) {
                target = addresses[0];
            }
            if (target == null) {
                return -1;
            }
            // A wildcard address of the target's family, used only to bind the socket before
            // protecting it.
            final InetAddress bindAddress = InetAddress.getByName(target instanceof Inet6Address ? "::" : "0.0.0.0");
            long total = 0L;
            int count = 0;
            for (int attempt = 0; attempt < 3; attempt++) {
                if (attempt > 0) {
                    Thread.sleep(100L);
                }
                final Socket socket = new Socket();
                try {
                    if (useVpn) {
                        // Binding first gives the socket a descriptor, so it can be protected
                        // before connect; fromSocket gives a duplicate descriptor, which is closed
                        // right after without closing the socket.
                        socket.bind(new InetSocketAddress(bindAddress, 0));
                        final ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromSocket(socket);
                        boolean protectFd;
                        try {
                            protectFd = socketProtector.protectFd(descriptor.getFd());
                        } finally {
                            try {
                                descriptor.close();
                            } catch (IOException e) {}
                        }
                        if (!protectFd) {
                            return -2;
                        }
                    }
                    final long nanoTime = System.nanoTime();
                    socket.connect(new InetSocketAddress(target, port), timeout);
                    total += System.nanoTime() - nanoTime;
                    count++;
                } catch (IOException e) {
                    // Only the first failure is logged; failed attempts are left out of the
                    // average instead of aborting.
                    if (attempt == 0) {
                        VpnLogger.INSTANCE.log(this, "замер: сервер не ответил", e);
                    }
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {}
                }
            }
            if (count == 0) {
                return -1;
            }
            // Example: three connects of 20, 30 and 40 ms give total 90000000 ns, count 3, result
            // 30. Two failures and one 25 ms connect give 25.
            return (int) Math.round((double) total / count / 1E06);
        }
        final String config = bundle.getString("config");
        if (config != null) {
            final String urlString = bundle.getString("url");
            if (urlString != null) {
                final URL url = new URL(urlString);
                String method = bundle.getString("method");
                if (method == null) {
                    method = "HEAD";
                }
                final int timeout = bundle.getInt("timeout", 5000);
                useVpn = bundle.getBoolean("vpn");
                if (useVpn) {
                    final long deadline = SystemClock.elapsedRealtime() + 1000L;
                    while (vpnBinder == null && SystemClock.elapsedRealtime() < deadline) {
                        Thread.sleep(50L);
                    }
                    if (vpnBinder == null) {
                        return -2;
                    }
                }
                // Pick a free local port for the core's inbound.
                final int localPort;
                // Binding port 0 on loopback lets the system choose a free port; the socket is
                // closed at once so the core can take that port, with backlog 1 since nothing is
                // accepted.
                try (ServerSocket serverSocket = new ServerSocket(0, 1, loopbackAddress)) {
                    localPort = serverSocket.getLocalPort();
                }
                final JSONObject object = new JSONObject(config);
                // Only the first inbound gets the chosen port, and the config must have an
                // "inbounds" array or a JSONException is thrown.
                object.getJSONArray("inbounds").getJSONObject(0).put("port", localPort);
                if (!dialerRegistered) {
                    LibXray.registerDialerController(socketProtector);
                    dialerRegistered = true;
                }
                try {
                    final ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
                    LibXray.resetDNS();
                    connectivityManager.getClass();
                    final Network network = NetworkUtils.findUnderlyingNetwork(connectivityManager);
                    // DNS servers are taken from the link properties of the underlying network, or
                    // from null when there is none; any failure here is only logged and the
                    // measurement goes on.
                    LibXray.setDNS(socketProtector, NetworkUtils.dnsServers(network != null ? connectivityManager.getLinkProperties(network) : null));
                } catch (Throwable e) {
                    VpnLogger.INSTANCE.log(this, "замер: setDNS", e);
                }
                final JSONObject result = callXray("runXray", new JSONObject().put("xrayJson", object.toString()));
                if (!result.optBoolean("success")) {
                    VpnLogger.INSTANCE.log(this, "замер: ядро не запустилось: " + result.optString("error"), null);
                    return -1;
                }
                // The core is stopped in finally, so it also stops when measureHttpDelay throws;
                // errors from stopXray are logged, not thrown.
                try {
                    return measureHttpDelay(url, method, timeout, localPort);
                } finally {
                    try {
                        callXray("stopXray", new JSONObject());
                    } catch (Throwable e) {
                        VpnLogger.INSTANCE.log(this, "замер: stopXray", e);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Makes up to three requests through the SOCKS inbound on the given loopback port, using the
     * given method and per-request timeout. The total budget is 3×timeout, so a timeout of 5000
     * gives 15000 ms. The deadline is checked before each request.
     */
    public final int measureHttpDelay(final URL url, final String method, final int timeout, final int port) {
        final Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(loopbackAddress, port));
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long budget = timeout * 3L;
        final long deadline = elapsedRealtime + budget;
        final TaggedRunnable taggedRunnable = new TaggedRunnable(9, this);
        // taggedRunnable runs on the main thread when the whole budget has passed, unless finally
        // removes it first.
        MainHandler.get().postDelayed(taggedRunnable, budget);
        final PingConnection pingConnection = new PingConnection(this, url, proxy, method, timeout);
        int i = 0;
        int counted = 0;
        long total = 0L;
        try {
            while (i < 3) {
                if (SystemClock.elapsedRealtime() >= deadline) {
                    break;
                }
                final long nanoTime = System.nanoTime();
                boolean ok = true;
                try {
                    pingConnection.execute();
                } catch (final Exception ex) {
                    // Only IOException counts as a failed request; any other exception ends the
                    // measurement and reaches the caller.
                    if (!(ex instanceof IOException)) {
                        throw ex;
                    }
                    if (i == 0) {
                        VpnLogger.INSTANCE.log(this, "замер: страна не ответила", ex);
                    }
                    ok = false;
                }
                // A failed first request ends the measurement with -1 at once, with no further
                // tries.
                if (!ok && i == 0) {
                    return -1;
                }
                // The first request is not counted in the average.
                if (ok && i > 0) {
                    total += System.nanoTime() - nanoTime;
                    ++counted;
                }
                ++i;
            }
            // Example: requests of 40, 20 and 30 ms give 25, since the 40 ms first one is dropped.
            // If requests two and three both fail, or the deadline stops the loop after the first,
            // counted is 0 and the result is -1.
            final int result = (counted > 0) ? (int) Math.round((double) total / counted / 1000000.0) : -1;
            return result;
        } finally {
            // Runs on every exit: cancels the pending budget task, disconnects the connection and
            // clears activeProbe.
            MainHandler.get().removeCallbacks(taggedRunnable);
            pingConnection.disconnect();
            this.activeProbe = null;
        }
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        final IBinder binder = ((Messenger) this.messengerHolder.getValue()).getBinder();
        binder.getClass();
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ConcordPingService.running = true;
        // Cancels a stopTask still pending from an earlier onDestroy, so a quick restart is not
        // followed by it.
        MainHandler.get().removeCallbacks(ConcordPingService.stopTask);
        try {
            // Flags 0 means this bind does not create ConcordVpnService; a failure to bind is
            // ignored and the VPN-dependent paths later return -2.
            this.bindService(new Intent(this, ConcordVpnService.class).setAction("com.priravex.concord.PROTECT"), this.vpnConnection, 0);
        } catch (Exception ex) {}
    }

    @Override
    public final void onDestroy() {
        try {
            this.unbindService(this.vpnConnection);
        } catch (Exception ex) {}
        // quitSafely lets messages already due on "concord-ping" finish before the thread ends.
        this.handlerThread.quitSafely();
        ConcordPingService.running = false;
        final Handler handler = MainHandler.get();
        final StopTask stopTask = ConcordPingService.stopTask;
        // Removing before posting leaves a single stopTask, which runs 300 ms later unless a new
        // onCreate cancels it.
        handler.removeCallbacks(stopTask);
        MainHandler.get().postDelayed(stopTask, 300L);
        super.onDestroy();
    }

    static {
        try {
            loopbackAddress = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
            messenger = new Lazy(new MessengerFactory(4));
            stopTask = new StopTask(3);
            lock = new Object();
            // A cached pool makes threads as needed and reuses idle ones.
            executor = Executors.newCachedThreadPool();
            socketProtector = new SocketProtector(0);
        } catch (final Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
