// Stand-in for the Xray core (gomobile library, not served by any registry): SOCKS inbounds relay directly, a tun inbound routes nothing.
package libXray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LibXray {
    // Listeners and relayed sockets of the running core, closed by stopXray.
    private static final Set<Closeable> open = ConcurrentHashMap.newKeySet();
    private static DialerController dialer;
    private static ListenerController listener;
    public static String dnsServer;

    public static void registerDialerController(final DialerController controller) {
        dialer = controller;
    }

    public static void registerListenerController(final ListenerController controller) {
        listener = controller;
    }

    public static void setDNS(final DialerController controller, final String dns) {
        dnsServer = dns;
    }

    public static void resetDNS() {
        dnsServer = null;
    }

    // {"apiVersion":3,"method":…,"payload":…} in, {"success":…,"error":…} out.
    public static String invoke(final String json) {
        try {
            final JSONObject call = new JSONObject(json);
            final String method = call.optString("method");
            if (method.equals("runXray")) {
                run(new JSONObject(call.getJSONObject("payload").getString("xrayJson")));
            } else if (method.equals("stopXray")) {
                stop();
            } else {
                throw new IllegalArgumentException("unknown method " + method);
            }
            return "{\"success\":true}";
        } catch (final Exception e) {
            return "{\"success\":false,\"error\":" + JSONObject.quote("failed to start: " + e.getMessage()) + "}";
        }
    }

    private static void run(final JSONObject config) throws JSONException, IOException {
        final JSONArray outbounds = config.optJSONArray("outbounds");
        if (outbounds == null || outbounds.length() == 0) {
            throw new IllegalArgumentException("config has no outbounds");
        }
        checkGeo(config);
        final JSONArray inbounds = config.optJSONArray("inbounds");
        final List<ServerSocket> servers = new ArrayList<>();
        try {
            for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
                final JSONObject inbound = inbounds.getJSONObject(i);
                if (inbound.optString("protocol").equals("socks")) {
                    // Only inbounds whose protocol is socks get a listener here, and an inbound of
                    // any other protocol is skipped without an error, whereas the Xray core opens
                    // listeners for its other inbound protocols too.
                    servers.add(new ServerSocket(inbound.getInt("port"), 50, InetAddress.getByName(inbound.optString("listen", "127.0.0.1"))));
                }
            }
        } catch (final JSONException | IOException e) {
            for (final ServerSocket server : servers) {
                server.close();
            }
            throw e;
        }
        for (final ServerSocket server : servers) {
            final Thread thread = daemon(() -> accept(server));
            // A listener blocked in accept frees its port only when that thread leaves accept.
            open.add(() -> {
                server.close();
                try {
                    thread.join();
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
    }

    // A rule naming geoip:X or geosite:X needs entry X in that .dat file under env's xray.location.asset.
    private static void checkGeo(final JSONObject config) throws JSONException, IOException {
        final JSONObject env = config.optJSONObject("env");
        final JSONObject routing = config.optJSONObject("routing");
        final JSONArray rules = routing == null ? null : routing.optJSONArray("rules");
        for (int i = 0; env != null && rules != null && i < rules.length(); i++) {
            for (final String key : new String[] {"ip", "domain"}) {
                final JSONArray values = rules.getJSONObject(i).optJSONArray(key);
                for (int j = 0; values != null && j < values.length(); j++) {
                    final String[] parts = values.getString(j).split(":", 2);
                    if (parts.length == 2 && (parts[0].equals("geoip") || parts[0].equals("geosite"))) {
                        final File file = new File(env.getString("xray.location.asset"), parts[0] + ".dat");
                        final String code = parts[1].toUpperCase(Locale.ROOT);
                        // An entry's country_code is field 1: tag byte 10, length, the code.
                        if (!file.isFile() || !new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("\n" + (char) code.length() + code)) {
                            throw new IOException("no " + parts[0] + ":" + code + " in " + file);
                        }
                    }
                }
            }
        }
    }

    private static void stop() throws IOException {
        for (final Closeable closeable : open) {
            closeable.close();
        }
        open.clear();
    }

    private static Thread daemon(final Runnable runnable) {
        final Thread thread = new Thread(runnable, "xray");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void accept(final ServerSocket server) {
        try {
            while (true) {
                final Socket client = server.accept();
                open.add(client);
                daemon(() -> relay(client));
            }
        } catch (final IOException e) {
            // stopXray closed the listener.
        }
    }

    // SOCKS5 without authentication, CONNECT to an IPv4 address or a domain.
    private static void relay(final Socket client) {
        final Socket target = new Socket();
        open.add(target);
        try (Socket source = client; Socket closing = target) {
            final DataInputStream in = new DataInputStream(source.getInputStream());
            final OutputStream out = source.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                return;
            }
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[] {5, 0});
            final byte[] head = new byte[4];
            in.readFully(head);
            final byte[] address = new byte[head[3] == 1 ? 4 : head[3] == 3 ? in.readUnsignedByte() : 0];
            in.readFully(address);
            final int port = in.readUnsignedShort();
            // By RFC 1928, 7 means command not supported, which every command but CONNECT gets, so
            // the UDP ASSOCIATE that Xray's SOCKS inbound can serve is refused here. 8 means
            // address type not supported, which an IPv6 request (type 4) gets because its address
            // is sized as zero bytes.
            int reply = head[1] != 1 ? 7 : address.length == 0 ? 8 : 0;
            // A java Socket's fd is out of reach: the bound local port stands in for it, so the
            // controller is still asked before every outgoing connect.
            target.bind(null);
            if (reply == 0 && dialer != null && !dialer.protectFd(target.getLocalPort())) {
                reply = 1;
            }
            if (reply == 0) {
                try {
                    final String host = head[3] == 1 ? InetAddress.getByAddress(address).getHostAddress() : new String(address, StandardCharsets.US_ASCII);
                    target.connect(new InetSocketAddress(host, port), 10000);
                } catch (final IOException e) {
                    reply = 5;
                }
            }
            out.write(new byte[] {5, (byte) reply, 0, 1, 0, 0, 0, 0, 0, 0});
            if (reply == 0) {
                final Thread back = daemon(() -> pipe(target, source));
                pipe(source, target);
                back.join();
            }
        } catch (final IOException | InterruptedException e) {
            // The client went away or stopXray closed the sockets.
        } finally {
            open.remove(client);
            open.remove(target);
        }
    }

    private static void pipe(final Socket from, final Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (final IOException e) {
            // Closed from the other side.
        }
    }
}
