/*
 * Runs the Android VPN tunnel and the Xray core that reads from it. onStartCommand resolves a
 * config path and display name, raises the generation to the start id and posts work to a private
 * handler thread. connect establishes or reuses the tun descriptor, merges the stored config
 * through buildXrayConfig, starts the core through LibXray and arms follow-up timers; on failure
 * it tries a geo-base restore, a config rollback, a delayed retry or teardown, in that order.
 * Network callbacks reach onNetworkChanged, which updates the underlying network and core DNS.
 * broadcastState, static fields and a protect binder share state with the rest of the app.
 */
package com.priravex.concord.vpn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.quicksettings.TileService;

import com.priravex.concord.MainActivity;
import com.priravex.concord.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import libXray.LibXray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeferredAction;
import unnamed.VpnLogger;
import unnamed.KeyValue;
import unnamed.VpnTaskRunner;
import unnamed.LogUploader;
import unnamed.ServiceCommand;
import unnamed.Mapper;
import unnamed.ConnectRunnable;
import unnamed.KeysIterable;
import unnamed.LogUploadTask;
import unnamed.NetworkTextUtils;
import unnamed.OnceSequence;
import unnamed.Bootstrap;
import unnamed.ApiCompat;
import unnamed.GeoDatabaseUpdater;
import unnamed.KeyStatusHandler;
import unnamed.Lazy;
import unnamed.UiUpdateTask;
import unnamed.NotifierTask;
import unnamed.NoPermissionException;
import unnamed.PendingConfig;
import unnamed.ConcordReceiver;
import unnamed.ProtectBinder;
import unnamed.ProbeRunnable;
import unnamed.NetworkWatcher;
import unnamed.Initializer;
import unnamed.Files;
import unnamed.TileUpdater;
import unnamed.MainHandler;
import unnamed.NetworkUtils;
import unnamed.SocketProtector;
import unnamed.ResponseHandler;
import unnamed.ReceiverCompat;
import unnamed.ServiceStarter;
import unnamed.Strings;
import unnamed.ConnectivityProvider;
import unnamed.Iterables;

public final class ConcordVpnService extends VpnService {

    /**
     * Cleared at the start of every onStartCommand call.
     */
    public static boolean startPending;
    /**
     * True from onCreate until the end of onDestroy; static so other components can check it
     * without a reference to the service.
     */
    public static boolean serviceAlive;
    public static boolean paused;
    public static boolean keepAlive;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at the object being
     * destroyed, so an older instance finishing late never erases a newer one. Volatile so other
     * threads see the update.
     */
    public static volatile ConcordVpnService instance;
    /**
     * Process-wide guard. connect registers the dialer and listener controllers with LibXray only
     * on its first pass through that step, then sets this to true; the shown code never resets it.
     */
    public static volatile boolean dialerRegistered;

    public static final String[] PROBE_URLS = { "https://1.1.1.1/",
        "https://8.8.8.8/" };

    /**
     * Indexed by retry - 1 in connect, for retry values 1 to 3. For example, retry 2 waits 5000 ms
     * and is logged as 5 s. Any other retry value skips the delayed retry and goes to teardown.
     */
    public static final long[] RETRY_DELAYS_MS = { 2000L, 5000L, 10000L };

    /**
     * The last state and name seen by broadcastState, kept static so the comparison survives a new
     * service instance. A change in either one triggers the quick-settings tile listening request.
     */
    public static volatile String lastState = "disconnected";
    public static volatile String lastDisplayName = "";

    public static final Lazy PRIMARY_LAZY = new Lazy(new Initializer(5));
    public static final Lazy SECONDARY_LAZY = new Lazy(new Initializer(6));

    /**
     * Removed from the main-thread handler in onCreate and onStartCommand, so a pending run of it
     * is cancelled once the service is created or started again.
     */
    public static final NotifierTask IDLE_STOP_TASK =
        new NotifierTask(4);

    /**
     * The network last passed to onNetworkChanged, cleared by teardown and onDestroy. When it is
     * null, connect and fetchWithFallback ask findUnderlyingNetwork instead.
     */
    public volatile Network currentNetwork;
    /**
     * The network the core was started on. It is set on each successful connect and adopted by
     * onNetworkChanged while still null. Moving away from it arms dnsRetryTask; returning to it
     * cancels that task.
     */
    public volatile Network startNetwork;
    public NetworkWatcher networkWatcher;
    /**
     * Descriptor from VpnService.Builder.establish. It survives core restarts when connect can
     * reuse it, and is closed only when replaced or in teardown.
     */
    public ParcelFileDescriptor tunFd;
    /**
     * The disallowed-package list that tunFd was built with. connect compares the fresh list
     * against it to decide whether the existing tunnel can be reused.
     */
    public List bypassList;
    /**
     * Duplicate of tunFd whose number is written into the core config. Closing it on restart or
     * teardown leaves tunFd itself open.
     */
    public ParcelFileDescriptor xrayTunFd;
    /**
     * True while a delayed retry or a reconnect after a geo restore is pending. connect then
     * treats the tunnel as reusable even though the core is stopped, and resets core DNS first.
     */
    public boolean retryPending;
    /**
     * Holds the retry count of the scheduled retry; reset to zero on success and in teardown.
     */
    public int retryStep;
    /**
     * True only between a successful runXray and the next stop. Most callbacks and timers check it
     * before acting.
     */
    public boolean xrayRunning;
    /**
     * elapsedRealtime at the last successful start. broadcastState turns it into a wall-clock
     * value, and connect times the hourly task from it.
     */
    public long connectedSince;
    /**
     * Read through isUiVisible, which honours the flag only within 10 s of uiVisibleAt.
     */
    public boolean uiVisible;
    public long uiVisibleAt;
    /**
     * Cached total PSS in kB and the elapsedRealtime of that measurement. broadcastState refreshes
     * the value at most every 10 s while the UI is visible.
     */
    public int lastPssKb;
    public long lastPssTime;
    /**
     * Set by a successful connect when no underlying network is known, and cleared by
     * onNetworkChanged when a network arrives. It is reported only while the core runs.
     */
    public volatile boolean offline;
    public volatile boolean noLink;
    public boolean tunnelBroken;
    public int probeFailures;
    /**
     * Incremented by probeLatency before each probe and by teardown. Each probe thread is given
     * the value current at its launch.
     */
    public volatile int probeGeneration;
    public long probeStartTime;
    public boolean probeInFlight;
    /**
     * Consumed at most once by applyPendingConfig, which clears it before checking whether it
     * still applies. teardown also drops it.
     */
    public PendingConfig pendingConfig;
    /**
     * Set to the startId of the latest onStartCommand. connect ignores calls whose gen is lower,
     * and teardown runs its full shutdown only when gen is below zero or not lower than this
     * value.
     */
    public volatile int generation;
    /**
     * elapsedRealtime of the first successful connect since the last teardown, which resets it to
     * 0. The hourly task is timed from it, so reconnects do not push that schedule back.
     */
    public long firstConnectedAt;
    public String state = "disconnected";
    public String displayName = "";

    /**
     * Started in the constructor and stopped with quitSafely in onDestroy.
     */
    public final HandlerThread handlerThread;

    /**
     * Every task the shown code posts or schedules runs on this one thread, and from
     * VERSION_CODES.O the network callback does too, so none of them run at the same time.
     */
    public final Handler handler;

    public final VpnTaskRunner pollTask;

    public final VpnTaskRunner hourlyTask;

    public final ProbeRunnable probeTask;

    public final VpnTaskRunner networkRecheckTask;

    /**
     * Supplies the ConnectivityManager on first use; connectivityManager() casts its value.
     */
    public final Lazy connectivityLazy;

    /**
     * The core DNS value derived from link properties. onNetworkChanged calls LibXray.setDNS only
     * when a newly derived value differs from this one.
     */
    public String dnsServer;

    public final VpnTaskRunner resumeTask;

    public final VpnTaskRunner configWriteTask;

    public final ConcordReceiver screenReceiver;

    public final ConcordReceiver vpnUiReceiver;

    /**
     * Returned from onBind only for the PROTECT action.
     */
    public final ProtectBinder binder;

    /**
     * Armed by onNetworkChanged and connect; cancelled at the start of each connect and in
     * teardown.
     */
    public final VpnTaskRunner dnsRetryTask;
    public final VpnTaskRunner retryTask;

    /**
     * Each service object owns its handler thread. The timer runnables are created once here so
     * that removeCallbacks with the same object can later cancel a pending post.
     */
    public ConcordVpnService() {
        // The thread must be started before getLooper is called, so the Handler gets a live
        // looper.
        final HandlerThread handlerThread = new HandlerThread("concord-vpn");
        handlerThread.start();
        this.handlerThread = handlerThread;
        this.handler = new Handler(this.handlerThread.getLooper());
        this.pollTask = new VpnTaskRunner(this, 1);
        this.hourlyTask = new VpnTaskRunner(this, 2);
        this.probeTask = new ProbeRunnable(0, this);
        this.networkRecheckTask = new VpnTaskRunner(this, 3);
        this.connectivityLazy = new Lazy(new ConnectivityProvider(10, this));
        this.dnsServer = "";
        this.resumeTask = new VpnTaskRunner(this, 4);
        this.configWriteTask = new VpnTaskRunner(this, 5);
        this.screenReceiver = new ConcordReceiver(this, 0);
        this.vpnUiReceiver = new ConcordReceiver(this, 1);
        this.binder = new ProtectBinder(this);
        this.dnsRetryTask = new VpnTaskRunner(this, 6);
        this.retryTask = new VpnTaskRunner(this, 7);
    }

    /**
     * Re-arms the hourly task at firstConnectedAt plus one hour on the elapsedRealtime clock, and
     * does nothing while the core is stopped. Removing the task first keeps a single pending copy.
     */
    public static void rescheduleHourly(final ConcordVpnService service) {
        final boolean running = service.xrayRunning;
        final VpnTaskRunner hourlyTask = service.hourlyTask;
        final Handler handler = service.handler;
        if (running) {
            handler.removeCallbacks(hourlyTask);
            final long intervalMs = 3600000L; // Interval 1 hour
            final long dueMs = service.firstConnectedAt + intervalMs;
            final long currentMs = SystemClock.elapsedRealtime();
            final long delayLeft = dueMs - currentMs;
            // A due time that has already passed gives zero, so the task runs at once. Example:
            // firstConnectedAt 100000 and now 3000000 give due 3700000 and a delay of 700000 ms;
            // at now 4000000 the delay is 0.
            final long delayMs = Math.max(0L, delayLeft);
            handler.postDelayed(hourlyTask, delayMs);
        }
    }

    /**
     * Handles a newly reported network and its link properties. sameNetwork is computed before
     * currentNetwork is overwritten, and currentNetwork is updated even while the core is stopped.
     */
    public static final void onNetworkChanged(final ConcordVpnService service, final Network network, final LinkProperties link) {
        final boolean sameNetwork = network.equals(service.currentNetwork);
        service.currentNetwork = network;
        // Any pending recheck is dropped because a network has just been reported.
        service.handler.removeCallbacks(service.networkRecheckTask);
        if (service.xrayRunning) {
            // Coming back from offline clears the flag, tells the UI and restarts the 3 s
            // resumeTask countdown. Removing the task first means repeated reports keep a single
            // pending run.
            if (service.offline) {
                service.offline = false;
                VpnLogger.INSTANCE.info(service, "сеть телефона вернулась");
                service.broadcastState(service.state, null);
                service.handler.removeCallbacks(service.resumeTask);
                service.handler.postDelayed(service.resumeTask, 3000L);
            }
            // The VPN's underlying network is replaced only on an actual change of network.
            if (!sameNetwork) {
                service.setUnderlyingNetworks(new Network[] { network });
            }
            // startNetwork drives the DNS retry timer. With no start network recorded, the new one
            // is adopted; returning to it cancels the timer; switching to a different new network
            // restarts a 1.5 s timer, so quick successive switches arm it once. A repeated report
            // of a non-start network leaves the timer alone.
            final Network start = service.startNetwork;
            if (start == null) {
                service.startNetwork = network;
            } else if (network.equals(start)) {
                service.handler.removeCallbacks(service.dnsRetryTask);
            } else if (!sameNetwork) {
                service.handler.removeCallbacks(service.dnsRetryTask);
                service.handler.postDelayed(service.dnsRetryTask, 1500L);
            }
            // Core DNS is reset and set only when the derived value changes. The log labels one
            // fixed address as the fallback kind and any other value as the network's. Library
            // errors are logged, so the callback never throws.
            final String dns = NetworkUtils.dnsServers(link);
            if (!dns.equals(service.dnsServer)) {
                final VpnLogger logger = VpnLogger.INSTANCE;
                String dnsKind = "сети";
                if (dns.equals("77.88.8.8:53")) {
                    dnsKind = "запасной";
                }

                logger.info(service, "сеть сменилась: " + network + ", DNS ядра " + dnsKind);
                service.dnsServer = dns;

                try {
                    LibXray.resetDNS();
                    LibXray.setDNS(new SocketProtector(1), dns);
                } catch (Throwable e) {
                    VpnLogger.INSTANCE.error(service, "setDNS", e);
                }
            }
        }
    }

    // Adds copies of DoH servers addressed by the IP found in dns.hosts, and routes their tags
    // the same way as the catch-all rule.
    public static void patchDns(final JSONObject cfg) throws JSONException {
        // Nothing changes when the dns section or its server list is absent, or when dns has a
        // non-empty script value.
        JSONObject dns = cfg.optJSONObject("dns");
        if (dns != null) {
            JSONArray servers = dns.optJSONArray("servers");
            if (servers != null) {
                String script = dns.optString("script");
                if (script.length() <= 0) {
                    JSONObject hosts = dns.optJSONObject("hosts");
                    // Collects addresses already present, from plain string entries and from the
                    // address field of object entries, so an IP copy is never added twice or over
                    // an existing entry.
                    HashSet<Object> knownAddresses = new HashSet<>();
                    int serverCount = servers.length();
                    for (int index = 0; index < serverCount; index++) {
                        Object server = servers.opt(index);
                        if (server instanceof String) {
                            knownAddresses.add(server);
                        } else if (server instanceof JSONObject) {
                            knownAddresses.add(((JSONObject) server).optString("address"));
                        }
                    }

                    // Every original entry is kept in order, and an IP copy is appended straight
                    // after the DoH entry it was made from.
                    JSONArray patchedServers = new JSONArray();
                    ArrayList<String> dohTags = new ArrayList<>();
                    int count = servers.length();
                    int added = 0;
                    for (int index = 0; index < count; index++) {
                        Object server = servers.opt(index);
                        patchedServers.put(server);
                        JSONObject entry;
                        if (server instanceof JSONObject) {
                            entry = (JSONObject) server;
                        } else {
                            entry = null;
                        }

                        if (entry != null) {
                            String address = entry.optString("address");
                            // Only https addresses count as DoH. The entry's own tag joins dohTags
                            // only when the tag is non-empty and the entry has no domains list, or
                            // an empty one.
                            if (Strings.startsWith(address, "https://", false)) {
                                JSONArray domains = entry.optJSONArray("domains");
                                boolean noDomains = (domains != null ? domains.length() : 0) == 0;
                                String tag = entry.optString("tag");
                                if (!(noDomains && tag.length() > 0)) {
                                    tag = null;
                                }
                                if (tag != null) {
                                    dohTags.add(tag);
                                }

                                String host;
                                // An address that URL cannot parse skips the entry; the original
                                // has already been copied into patchedServers.
                                try {
                                    host = new URL(address).getHost();
                                } catch (Exception e) {
                                    continue;
                                }

                                // The host is looked up in dns.hosts. A string value is used as
                                // is, an array gives its first element, and anything else gives no
                                // IP.
                                Object mapped;
                                if (hosts != null) {
                                    mapped = hosts.opt(host);
                                } else {
                                    mapped = null;
                                }

                                String ip;
                                if (mapped instanceof String) {
                                    ip = (String) mapped;
                                } else if (mapped instanceof JSONArray) {
                                    ip = ((JSONArray) mapped).optString(0);
                                } else {
                                    ip = null;
                                }

                                if (ip != null) {
                                    // Only four dot-separated groups of one to three digits pass.
                                    // The pattern does not check each group against 255, and IPv6
                                    // values are dropped.
                                    Pattern pattern = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
                                    if (!pattern.matcher(ip).matches()) {
                                        ip = null;
                                    }
                                }

                                // The copy is the whole entry with its address replaced by the IP
                                // and a numbered tag. Example: two DoH entries whose hosts map to
                                // two new IPs give copies with tags ending in -1 and -2, and both
                                // copy tags join dohTags whatever the originals' domains are.
                                if (ip != null && knownAddresses.add(ip)) {
                                    JSONObject copy = new JSONObject(entry.toString()).put("address", ip);
                                    added++;
                                    JSONObject tagged = copy.put("tag", "concord-dns-" + added);
                                    patchedServers.put(tagged);
                                    dohTags.add(tagged.getString("tag"));
                                }
                            }
                        }
                    }

                    // With no copy added, the config is left untouched. Otherwise the new list
                    // replaces servers and parallel query is turned on.
                    if (added != 0) {
                        dns.put("servers", patchedServers);
                        dns.put("enableParallelQuery", true);
                        JSONObject routing = cfg.optJSONObject("routing");
                        if (routing != null) {
                            JSONArray rules = routing.optJSONArray("rules");
                            if (rules != null) {
                                // boundTags collects every inboundTag used by any rule, whether it
                                // is given as an array or as a single string.
                                HashSet<String> boundTags = new HashSet<>();
                                int ruleCount = rules.length();
                                KeyValue target = null;
                                for (int index = 0; index < ruleCount; index++) {
                                    JSONObject rule = rules.optJSONObject(index);
                                    if (rule != null) {
                                        Object inbound = rule.opt("inboundTag");
                                        if (inbound instanceof JSONArray) {
                                            JSONArray inboundTags = (JSONArray) inbound;
                                            int tagCount = inboundTags.length();
                                            for (int tagIndex = 0; tagIndex < tagCount; tagIndex++) {
                                                boundTags.add(inboundTags.optString(tagIndex));
                                            }
                                        } else if (inbound instanceof String) {
                                            boundTags.add((String) inbound);
                                        }

                                        // a rule catches all traffic when its keys only pick the target
                                        // and it matches every port and both tcp and udp
                                        boolean catchAll = true;
                                        Iterator keys = new OnceSequence(new KeysIterable(1, rule.keys())).iterator();
                                        while (keys.hasNext()) {
                                            String key = (String) keys.next();
                                            boolean neutral;
                                            // Keys are compared in lower case, so a key's casing
                                            // does not matter here, although the tag values are
                                            // later read back under the exact names balancerTag
                                            // and outboundTag.
                                            switch (key.toLowerCase(Locale.ROOT)) {
                                                case "balancertag":
                                                case "outboundtag":
                                                case "type":
                                                case "ruletag":
                                                    neutral = true;
                                                    break;
                                                case "port": {
                                                    // A port counts as neutral only when its trimmed
                                                    // text is exactly 0-65535 or 1-65535.
                                                    Set ports = new HashSet<>(Arrays.asList(new String[]{"0-65535", "1-65535"}));
                                                    String port = rule.optString(key);
                                                    neutral = ports.contains(Strings.trim(port).toString());
                                                    break;
                                                }
                                                case "network": {
                                                    String network = rule.optString(key);
                                                    neutral = Strings.contains(network, "tcp", false) && Strings.contains(network, "udp", false);
                                                    break;
                                                }
                                                default:
                                                    neutral = false;
                                                    break;
                                            }
                                            if (!neutral) {
                                                catchAll = false;
                                                break;
                                            }
                                        }

                                        // Each later catch-all rule overwrites target, so the last
                                        // one in the list wins. A balancerTag is preferred over an
                                        // outboundTag, and a catch-all with neither leaves target
                                        // as it was.
                                        if (catchAll) {
                                            String balancerTag = rule.optString("balancerTag");
                                            if (balancerTag.length() > 0) {
                                                target = new KeyValue("balancerTag", balancerTag);
                                            } else {
                                                String outboundTag = rule.optString("outboundTag");
                                                if (outboundTag.length() > 0) {
                                                    target = new KeyValue("outboundTag", outboundTag);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (target != null) {
                                    String targetKey = (String) target.key;
                                    String targetValue = (String) target.value;
                                    ArrayList<String> unboundTags = new ArrayList<>();
                                    // DoH tags that some rule already routes by inboundTag keep
                                    // that routing and are left out.
                                    for (String tag : dohTags) {
                                        if (!boundTags.contains(tag)) {
                                            unboundTags.add(tag);
                                        }
                                    }

                                    if (!unboundTags.isEmpty()) {
                                        // The new rule is put first so it is matched before every
                                        // existing rule. Example: rules [a rule with inboundTag
                                        // api, a catch-all with port 0-65535 and outboundTag
                                        // proxy] and dohTags [doh, x-1] give a leading rule with
                                        // type field, inboundTag [doh, x-1] and outboundTag proxy.
                                        JSONObject dnsRule = new JSONObject().put("type", "field")
                                            .put("inboundTag", new JSONArray(unboundTags)).put(targetKey, targetValue);
                                        JSONArray newRules = new JSONArray().put(dnsRule);
                                        int oldCount = rules.length();
                                        for (int index = 0; index < oldCount; index++) {
                                            newRules.put(rules.opt(index));
                                        }
                                        routing.put("rules", newRules);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps method and payload in an envelope with apiVersion 3, passes its text to LibXray.invoke
     * and parses the reply as a JSON object, from which callers read success and error. A reply
     * that is not a JSON object raises JSONException.
     */
    public static JSONObject invokeXray(final String method, final JSONObject payload) throws JSONException {
        final JSONObject apiCall = (new JSONObject()).put("apiVersion", 3).put("method", method).put("payload", payload);
        return new JSONObject(LibXray.invoke(apiCall.toString()));
    }

    /**
     * Returns the status code as the key and the UTF-8 body as the value. The body is read only
     * for 200; every other code yields an empty body.
     */
    public static final KeyValue readResponse(final HttpURLConnection conn) throws IOException {
        final int code = conn.getResponseCode();
        String body;
        if (code == 200) {
            final InputStream input = conn.getInputStream();
            final InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
            body = Files.read(new BufferedReader(reader, 8192));
        } else {
            body = "";
        }

        return new KeyValue(code, body);
    }

    /**
     * Case-insensitive lookup that returns the value, as optString renders it, of the first key
     * equal to name ignoring case. Example: name probeURL matches a key ProbeURL. A null object, a
     * null key iterator or no match gives null.
     */
    public static final String findKey(final String name, final JSONObject object) {
        if (object != null) {
            Iterator<String> keys = object.keys();
            if (keys != null) {
                Iterator iterator = new OnceSequence(new KeysIterable(1, keys)).iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!((String) found).equalsIgnoreCase(name));
                String key = (String) found;
                if (key != null) {
                    return object.optString(key);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Reports whether a URL answers at all, with 5 s connect and read limits. An IOException,
     * including one for a malformed URL, gives false.
     */
    public static boolean probeUrl(final String url) {
        try {
            URL parsed = new URL(url);
            // For https, any positive status counts, including redirects, which are not followed,
            // and error codes. getResponseCode returns -1 for an invalid reply, which fails.
            if (Strings.equals(parsed.getProtocol(), "https")) {
                HttpURLConnection conn = (HttpURLConnection) parsed.openConnection();

                try {
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod("HEAD");
                    int status = conn.getResponseCode();
                    return status > 0;
                } finally {
                    conn.disconnect();
                }
            } else {
                // Other schemes use a plain socket. The port defaults to 80 when the URL has none,
                // an empty path becomes /, a minimal HEAD request is written, and success needs
                // the first read to return exactly the five bytes HTTP/.
                Socket socket = new Socket();

                try {
                    int port = parsed.getPort();
                    int targetPort = port > 0 ? port : 80;
                    socket.connect(new InetSocketAddress(parsed.getHost(), targetPort), 5000);
                    socket.setSoTimeout(5000);
                    OutputStream out = socket.getOutputStream();
                    String path = parsed.getFile();
                    if (path.length() == 0) {
                        path = "/";
                    }

                    String host = parsed.getHost();
                    String request = "HEAD " + path + " HTTP/1.1\r\nHost: " + host + "\r\nConnection: close\r\n\r\n";
                    byte[] requestBytes = request.getBytes(StandardCharsets.UTF_8);
                    out.write(requestBytes);
                    byte[] buf = new byte[5];
                    InputStream input = socket.getInputStream();
                    if (input.read(buf) != 5) {
                        return false;
                    }

                    String head = new String(buf, StandardCharsets.UTF_8);
                    return head.equals("HTTP/");
                } finally {
                    socket.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Flag bit 8 forces retry to 0, and bit 4 drops the previous config. applyPendingConfig passes
     * 8 and keeps the old config for rollback; the rollback path passes 12, so a restored config
     * that also fails neither retries nor rolls back again.
     */
    public static void restartWith(ConcordVpnService service, String path, int newGen, String oldConfig, int retry, int flags) {
        int retryValue;
        if ((flags & 8) != 0) {
            retryValue = 0;
        } else {
            retryValue = retry;
        }
        String previous;
        if ((flags & 4) != 0) {
            previous = null;
        } else {
            previous = oldConfig;
        }
        service.connect(newGen, retryValue, path, previous);
    }

    /**
     * Applies the pending config only if the core runs under the same generation, the current
     * title equals the pending title and the pending subscription URL matches the saved one.
     * Returns true only when the restart was started.
     */
    public final boolean applyPendingConfig() {
        final PendingConfig pending = this.pendingConfig;
        if (pending != null) {
            File existing = null;
            // The pending config is cleared and its write task cancelled before the checks, so it
            // is used or discarded exactly once.
            this.pendingConfig = null;
            this.handler.removeCallbacks(this.configWriteTask);
            if (this.xrayRunning && this.generation == pending.generation && this.currentTitle().equals(pending.title) && this.isSubscriptionUrl(pending.subscriptionUrl)) {
                final File currentFile = new File(this.getFilesDir(), "current.json");
                if (currentFile.exists()) {
                    existing = currentFile;
                }

                // Requires current.json to exist. Its old text is read before being overwritten,
                // so connect can write it back if the new config fails.
                if (existing != null) {
                    String oldConfig = Files.read(existing);

                    try {
                        Files.write(currentFile, pending.configJson);
                    } catch (Exception e) {
                        VpnLogger.INSTANCE.error(this, "конфиг не записался", e);
                        // A failed write returns false without restarting; the pending config is
                        // already gone.
                        return false;
                    }

                    VpnLogger.INSTANCE.info(this, "конфиг страны изменился — переподключаемся");

                    // connect runs directly on the calling thread, with the current generation so
                    // it is not ignored as stale.
                    restartWith(this, currentFile.getAbsolutePath(), this.generation, oldConfig, 0, 8);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Broadcasts the state to the app's own package only. The tile listening request goes out only
     * when the state or display name differs from the last broadcast values, and failures there
     * are ignored.
     */
    public final void broadcastState(final String newState, final String error) {
        if (!Strings.equals(newState, lastState) || !Strings.equals(this.displayName, lastDisplayName)) {
            lastState = newState;
            lastDisplayName = this.displayName;

            try {
                TileService.requestListeningState(this, new ComponentName(this, ConcordTileService.class));
            } catch (Exception ignored) {
            }
        }

        final boolean visible = this.isUiVisible();
        // since is the wall-clock start of the connection, and 0 unless the core runs and the
        // state is connected. Example: elapsedRealtime 500000 and connectedSince 440000 give since
        // = currentTimeMillis - 60000.
        final long since = !this.xrayRunning || !Strings.equals(newState, "connected") ? 0L : System.currentTimeMillis() - (SystemClock.elapsedRealtime() - this.connectedSince);
        final Intent intent = new Intent("com.priravex.concord.VPN_STATE").setPackage(this.getPackageName())
            .putExtra("state", newState).putExtra("name", this.displayName)
            .putExtra("since", since).putExtra("ui", visible)
            .putExtra("offline", this.xrayRunning && this.offline).putExtra("noLink", this.xrayRunning && this.noLink);
        // Memory use is added only while the UI is visible. It is measured when no value exists
        // yet or when the cached one is at least 10 s old.
        if (visible) {
            final long now = SystemClock.elapsedRealtime();
            if (this.lastPssKb == 0 || now - this.lastPssTime >= 10000L) {
                final Debug.MemoryInfo info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
                this.lastPssKb = info.getTotalPss();
                this.lastPssTime = now;
            }

            intent.putExtra("pssKb", this.lastPssKb);
        }

        if (error != null) {
            intent.putExtra("error", error);
        }

        this.sendBroadcast(intent);
    }

    /**
     * Opens the URL through default routing first, with an 8 s connect limit, a 12 s read limit
     * and no redirects, and hands the connection to handler. An IOException from opening or from
     * handler itself leads to one more attempt bound to the underlying network, with 15 s and 20 s
     * limits; that attempt's errors propagate.
     */
    public final Object fetchWithFallback(final String urlStr, final ResponseHandler handler) throws IOException {
        try {
            final HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(12000);
            conn.setInstanceFollowRedirects(false);
            return handler.handle(conn);
        } catch (final IOException e) {
            // With no network known, the original exception is rethrown.
            Network under = this.currentNetwork;
            if (under == null) {
                under = this.findUnderlyingNetwork();
                if (under == null) {
                    throw e;
                }
            }
            VpnLogger.INSTANCE.error(this, "через VPN не ответил (" + e.getClass().getSimpleName() + ") — напрямую", null);
            final HttpURLConnection direct = (HttpURLConnection) under.openConnection(new URL(urlStr));
            direct.setConnectTimeout(15000);
            direct.setReadTimeout(20000);
            direct.setInstanceFollowRedirects(false);
            return handler.handle(direct);
        }
    }

    /**
     * Posts or replaces the ongoing notification and keeps the service in the foreground under id
     * 1. Tapping it opens the main activity; its action sends the STOP action back to this
     * service, which onStartCommand handles.
     */
    public final void showNotification(String title, String text) {
        NotificationManager nm = this.getSystemService(NotificationManager.class);
        int sdk = Build.VERSION.SDK_INT;
        // From VERSION_CODES.O the channel must exist before a notification can use it.
        if (sdk >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(ServiceStarter.vpnChannel());
        }

        Intent openIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(this, ConcordVpnService.class).setAction("com.priravex.concord.STOP");

        PendingIntent stopPi = PendingIntent.getService(this, 1, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;

        if (sdk >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, ServiceStarter.vpnChannel().getId());
        } else {
            builder = new Notification.Builder(this);
        }

        Notification notification = builder
            .setSmallIcon(R.drawable.ic_stat_concord)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .addAction(
                (new Notification.Action.Builder(null, "Отключить", stopPi)).build()
            )
            .build();

        // A failure to enter the foreground is logged, not thrown, so the caller carries on.
        try {
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From UPSIDE_DOWN_CAKE the ApiCompat helper is used instead of startForeground.
                ApiCompat.startForegroundCompat(this, notification);
            } else {
                this.startForeground(1, notification);
            }
        } catch (Exception e) {
            VpnLogger.INSTANCE.error(this, "startForeground", e);
        }
    }

    public final ConnectivityManager connectivityManager() {
        return (ConnectivityManager) connectivityLazy.getValue();
    }

    /**
     * Checks only URLs accepted by GeoDatabaseUpdater.isAllowedGeoUrl. Any exception, from the
     * network or from parsing, is logged and ends the check.
     */
    public final void checkKeyStatus(final String url) {
        if (GeoDatabaseUpdater.isAllowedGeoUrl(url)) {
            try {
                KeyValue response = (KeyValue) this.fetchWithFallback("https://api.example/api/app/key-status", new KeyStatusHandler(0, this, url));

                int code = ((Number) response.key).intValue();
                String body = (String) response.value;
                // A 404 or 405 on the first form makes a second request with the URL-encoded key
                // as a query parameter.
                if (code == 404 || code == 405) {
                    final String encoded = URLEncoder.encode(url, "UTF-8");
                    response = (KeyValue) this.fetchWithFallback("https://api.example/api/app/key-status?key=" + encoded, new Mapper(2, this));
                    code = ((Number) response.key).intValue();
                    body = (String) response.value;
                }

                // Only a 200 reply is parsed. An empty status, ok or unavailable needs no action;
                // any other status picks a title and text and goes to notifyKeyDead. Unknown
                // statuses use the server's title, or a generic one when that is empty.
                if (code == 200) {
                    final JSONObject status = new JSONObject(body);
                    final String statusCode = NetworkTextUtils.optStringSafe("status", status);
                    if (statusCode.length() != 0 && !statusCode.equals("ok") && !statusCode.equals("unavailable")) {
                        VpnLogger.INSTANCE.error(this, "подписка: ключ — " + statusCode, null);
                        KeyValue message;
                        switch (statusCode) {
                            case "device_limit":
                                message = new KeyValue("Превышен лимит устройств", "Откройте Concord — подскажем, что делать");
                                break;
                            case "limited":
                                message = new KeyValue("Трафик закончился", "Откройте Concord — подскажем, что делать");
                                break;
                            case "expired":
                                message = new KeyValue("Подписка закончилась", "Откройте Concord, чтобы продлить");
                                break;
                            case "disabled":
                                message = new KeyValue("Доступ закрыт", "Откройте Concord — подскажем, что делать");
                                break;
                            case "not_found":
                                message = new KeyValue("Ключ подписки изменился", "Откройте Concord — обновим ключ");
                                break;
                            case "no_squads":
                            case "no_hosts":
                                message = new KeyValue("Нет доступных серверов", "Это ошибка на нашей стороне — откройте Concord, чтобы написать нам");
                                break;
                            default:
                                String title = NetworkTextUtils.optStringSafe("title", status);
                                if (title.length() == 0) {
                                    title = "Подписка не работает";
                                }

                                message = new KeyValue(title, "Откройте Concord — подскажем, что делать");
                        }

                        this.notifyKeyDead(url, statusCode, (String) message.key, (String) message.value);
                    }
                }
            } catch (final Exception e) {
                VpnLogger.INSTANCE.error(this, "key-status не ответил", e);
            }
        }
    }

    /**
     * Compares url with the trimmed content of sub-url.txt. A missing file leaves savedUrl null,
     * and a read error gives false.
     */
    public final boolean isSubscriptionUrl(String url) {
        try {
            File urlFile = new File(getFilesDir(), "sub-url.txt");

            String savedUrl = null;
            if (urlFile.exists()) {
                savedUrl = Strings.trim(Files.read(urlFile)).toString();
            }

            return Strings.equals(savedUrl, url);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Notifies only for the saved subscription URL, and once per URL and status. key-dead.txt
     * holds a fingerprint made of a hash prefix of the URL plus the status code, and a matching
     * fingerprint suppresses the notification.
     */
    public final void notifyKeyDead(final String url, final String code, final String title, final String text) throws IOException, NoSuchAlgorithmException {
        if (this.isSubscriptionUrl(url)) {
            final File filesDir = this.getFilesDir();
            final File marker = new File(filesDir, "key-dead.txt");
            final String fingerprint = NetworkTextUtils.sha256Prefix(url) + "|" + code;
            if (!marker.exists() || !Files.read(marker).equals(fingerprint)) {
                // The marker is written before the notification is posted, so a later failure to
                // post is not retried for the same fingerprint.
                Files.write(marker, fingerprint);
                final NotificationManager nm = this.getSystemService(NotificationManager.class);
                final int sdk = Build.VERSION.SDK_INT;
                if (sdk >= Build.VERSION_CODES.O) {
                    nm.createNotificationChannel(ServiceStarter.keyStatusChannel());
                }

                final Intent openIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final PendingIntent pending = PendingIntent.getActivity(this, 2, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final Notification.Builder baseBuilder;
                if (sdk >= Build.VERSION_CODES.O) {
                    baseBuilder = new Notification.Builder(this, ServiceStarter.keyStatusChannel().getId());
                } else {
                    baseBuilder = new Notification.Builder(this);
                }

                final Notification.Builder builder = baseBuilder
                    .setSmallIcon(R.drawable.ic_stat_concord)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setStyle(new Notification.BigTextStyle().bigText(text))
                    .setContentIntent(pending)
                    .setAutoCancel(true);
                final Notification notification = builder.build();
                // Uses id 2, separate from the foreground id 1, so the VPN notification does not
                // replace this notice. It is cancelled when tapped.
                nm.notify(2, notification);
            }
        }
    }

    /**
     * True when the active network carries the VPN transport; any exception counts as false.
     * connect calls it after establish returned null, to tell another VPN app from a missing
     * permission.
     */
    public final boolean otherVpnActive() {
        try {
            NetworkCapabilities capabilities = this.connectivityManager().getNetworkCapabilities(this.connectivityManager().getActiveNetwork());

            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final Network findUnderlyingNetwork() {
        return NetworkUtils.findUnderlyingNetwork(this.connectivityManager());
    }

    /**
     * Hands out the protect binder only for the PROTECT action; any other bind gets the VpnService
     * default.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        if (Strings.equals(intent != null ? intent.getAction() : null, "com.priravex.concord.PROTECT")) {
            return binder;
        }
        return super.onBind(intent);
    }

    /**
     * Publishes the instance and the alive flag, cancels any pending idle stop and registers both
     * receivers as not exported.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        serviceAlive = true;
        MainHandler.get().removeCallbacks(IDLE_STOP_TASK);
        Bootstrap.init(this);
        ReceiverCompat.registerReceiver(this, this.vpnUiReceiver, new IntentFilter("com.priravex.concord.VPN_UI"), null, RECEIVER_NOT_EXPORTED);
        IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        ReceiverCompat.registerReceiver(this, this.screenReceiver, screenFilter, null, RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregister errors are ignored, so destruction goes on even when a receiver was never
     * registered.
     */
    @Override
    public final void onDestroy() {
        try {
            this.unregisterReceiver(this.vpnUiReceiver);
        } catch (Exception ignored) {
        }

        try {
            this.unregisterReceiver(this.screenReceiver);
        } catch (Exception ignored) {
        }

        // gen -1 forces teardown's full shutdown path, whatever the current generation is.
        if (this.xrayRunning || this.retryPending) {
            this.teardown(-1, null);
        }

        // teardown is skipped when neither the core nor a retry was active, so the watcher is
        // unregistered here as well.
        NetworkWatcher watcher = this.networkWatcher;
        if (watcher != null) {
            try {
                this.connectivityManager().unregisterNetworkCallback(watcher);
            } catch (Exception ignored) {
            }
        }

        this.networkWatcher = null;
        this.currentNetwork = null;
        // quitSafely lets messages that are already due finish and drops later ones.
        this.handlerThread.quitSafely();

        // Only this object is cleared, so a newer instance created in the meantime stays
        // published.
        if (instance == this) {
            instance = null;
        }

        serviceAlive = false;
        TileUpdater.refresh();
        super.onDestroy();
    }

    /**
     * Does not tear down inline; it posts a task to the handler thread 1 s later.
     */
    @Override
    public final void onRevoke() {
        this.handler.postDelayed(new VpnTaskRunner(this, 0), 1000L);
    }

    /**
     * Resolves a config path and display name, shows the foreground notification, records startId
     * as the generation and posts the work to the handler thread.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        startPending = false;
        MainHandler.get().removeCallbacks(IDLE_STOP_TASK);

        File nameSource = null;
        // STOP is posted as a command for this startId, and the system is told not to restart the
        // service.
        if (Strings.equals(intent != null ? intent.getAction() : null, "com.priravex.concord.STOP")) {
            handler.post(new ServiceCommand(this, startId, 0));
            return START_NOT_STICKY;
        }

        String configPath;
        // Without an explicit configPath, including the null intent of a sticky restart, the saved
        // current.json is used if it exists.
        if (intent == null || (configPath = intent.getStringExtra("configPath")) == null) {
            File currentFile = new File(this.getFilesDir(), "current.json");
            if (!currentFile.exists()) {
                currentFile = null;
            }

            if (currentFile != null) {
                configPath = currentFile.getAbsolutePath();
            } else {
                configPath = null;
            }
        }

        File nameFile = new File(this.getFilesDir(), "current-name.txt");
        String name;
        // A name passed in is saved to current-name.txt so that a later start without one, such as
        // a sticky restart, can read it back. A write failure is ignored.
        if (intent != null && (name = intent.getStringExtra("name")) != null) {
            try {
                Files.write(nameFile, name);
            } catch (Exception ignored) {
            }
        } else {
            if (nameFile.exists()) {
                nameSource = nameFile;
            }

            if (nameSource != null) {
                name = Files.read(nameSource);
            } else {
                name = "";
            }
        }

        this.displayName = name;

        String appName = this.getString(R.string.app_name);
        // The notification is shown right away, before any posted work runs.
        this.showNotification(appName, "Подключаемся…");

        // generation is raised before posting, so a connect still queued for an earlier startId
        // finds gen below generation and does nothing.
        this.generation = startId;
        this.handler.post(new VpnTaskRunner(this, 8));
        // With no config to use, the command is posted and START_NOT_STICKY returned. Otherwise
        // the connect is posted, and START_STICKY lets the system restart the service with a null
        // intent, which falls back to the saved files.
        if (configPath == null) {
            this.handler.post(new ServiceCommand(this, startId, 1));
            return START_NOT_STICKY;
        }
        this.handler.post(new ConnectRunnable(this, configPath, startId));
        return START_STICKY;
    }

    /**
     * Turns the stored config into the one the core runs. It adds a fixed tun inbound, the DNS
     * patch, an environment with the tun descriptor and geo asset path, and log settings, and
     * removes the stats, api and metrics sections.
     */
    public final String buildXrayConfig(final int fd, String base) throws PackageManager.NameNotFoundException, IOException, JSONException {
        JSONObject cfg = new JSONObject(base);
        JSONObject tunInbound = (new JSONObject()).put("tag", "tun").put("protocol", "tun")
            .put("settings", (new JSONObject()).put("name", "xray0").put("mtu", 1500))
            .put("sniffing", (new JSONObject()).put("enabled", true).put("routeOnly", true)
                .put("destOverride", new JSONArray(Arrays.asList(new String[]{"http", "tls", "quic"}))));
        // Any inbounds in the base config are replaced by the single tun inbound, whose 1500 MTU
        // matches the tunnel built in connect.
        cfg.put("inbounds", (new JSONArray()).put(tunInbound));

        // A DNS patch failure is logged, and the config continues unpatched.
        try {
            patchDns(cfg);
        } catch (Exception ex) {
            VpnLogger.INSTANCE.error(this, "DNS ядра: запасной не добавлен: " + ex.getClass().getSimpleName(), null);
        }

        JSONObject env = cfg.optJSONObject("env");
        if (env == null) {
            env = new JSONObject();
        }

        // The core finds the tunnel through this descriptor number, which is the duplicate created
        // in connect.
        env.put("xray.tun.fd", String.valueOf(fd));
        File geoDir = GeoDatabaseUpdater.getGeoDirectory(this);
        File geoVer = new File(geoDir, ".version");
        PackageManager pm = this.getPackageManager();
        String updateTime = String.valueOf(pm.getPackageInfo(this.getPackageName(), 0).lastUpdateTime);
        // Bundled geo files are copied out when the version marker differs from the package's
        // lastUpdateTime, so each app update triggers a check. A file is copied only when
        // GeoDatabaseUpdater reports no cached copy of it.
        if (!geoVer.exists() || !Files.read(geoVer).equals(updateTime)) {
            geoDir.mkdirs();

            for (String name : Arrays.asList(new String[]{"geosite.dat", "geoip.dat"})) {
                if (!GeoDatabaseUpdater.hasCachedGeoFile(this, name)) {
                    InputStream input = this.getAssets().open("geo/" + name);

                    try {
                        FileOutputStream output = new FileOutputStream(new File(geoDir, name));

                        // This nesting closes each stream while a copy error propagates, as
                        // try-with-resources would. On error the marker is not written, so the
                        // next build repeats the copy.
                        try {
                            Files.copy(input, output);
                        } catch (Throwable copyError) {
                            Files.closeFinally(output, copyError);
                            throw copyError;
                        }

                        output.close();
                    } catch (Throwable writeError) {
                        Files.closeFinally(input, writeError);
                        throw writeError;
                    }

                    input.close();
                }
            }

            Files.write(geoVer, updateTime);
        }

        env.put("xray.location.asset", geoDir.getAbsolutePath());
        cfg.put("env", env);
        File errLog = new File(this.getFilesDir(), "xray-error.log");
        File errLogTarget = new File(this.getFilesDir(), "xray-error.log");
        // errLogTarget names the same file as errLog. If the locked action fails, the file is
        // emptied instead.
        try {
            LogUploader.INSTANCE.withLock(this, new DeferredAction(5, this, errLogTarget));
        } catch (Exception e) {
            try {
                Files.write(errLogTarget, "");
            } catch (Exception ignored) {
            }
        }

        String accessPath;
        // access log only in debuggable builds
        if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The access log is truncated on every build.
            File accessLog = new File(this.getFilesDir(), "xray-access.log");
            Files.write(accessLog, "");
            accessPath = accessLog.getAbsolutePath();
        } else {
            accessPath = "none";
        }

        // The warning level and the two log paths set here replace any log section in the base
        // config.
        cfg.put("log", (new JSONObject()).put("loglevel", "warning").put("error", errLog.getAbsolutePath()).put("access", accessPath));
        cfg.remove("stats");
        cfg.remove("api");
        cfg.remove("metrics");

        return cfg.toString();
    }

    /**
     * Returns the trimmed content of current-title.txt, or an empty string when the file does not
     * exist.
     */
    public final String currentTitle() {
        File titleFile = new File(getFilesDir(), "current-title.txt");

        if (!titleFile.exists()) {
            titleFile = null;
        }

        if (titleFile != null) {
            String content = Files.read(titleFile);
            return Strings.trim(content).toString();
        }

        return "";
    }

    /**
     * Each call replaces any pending poll, and schedules one 2 s later only while the UI counts as
     * visible.
     */
    public final void schedulePoll() {
        this.handler.removeCallbacks(this.pollTask);
        if (this.isUiVisible()) {
            this.handler.postDelayed(this.pollTask, 2000L);
        }
    }

    /**
     * Launches one probe on a new thread while the core runs and the device is online. resumeTask
     * is cancelled first, even when no probe starts.
     */
    public final void probeLatency() {
        this.handler.removeCallbacks(this.resumeTask);
        if (this.xrayRunning && !this.offline) {
            String probeUrl = null;
            // The probe URL comes from burstObservatory.pingConfig.destination, then from
            // observatory.probeURL, both matched case-insensitively. Anything not http or https,
            // or any read or parse error, falls back to the default URL.
            try {
                final String configText = Files.read(new File(this.getFilesDir(), "current.json"));
                final JSONObject config = new JSONObject(configText);
                final JSONObject burst = config.optJSONObject("burstObservatory");
                final JSONObject burstPingConfig = burst != null ? burst.optJSONObject("pingConfig") : null;
                probeUrl = findKey("destination", burstPingConfig);
                if (probeUrl == null) {
                    final JSONObject observatory = config.optJSONObject("observatory");
                    probeUrl = findKey("probeURL", observatory);
                }

                if (probeUrl != null && !Strings.startsWith(probeUrl, "http://", false) && !Strings.startsWith(probeUrl, "https://", false)) {
                    probeUrl = null;
                }
            } catch (final Exception e) {
            }

            String url = probeUrl != null ? probeUrl : "https://www.gstatic.com/generate_204";
            // The incremented generation and the start time are set before the thread starts, and
            // the thread gets the generation it was launched with.
            ++this.probeGeneration;
            final int gen = this.probeGeneration;
            this.probeStartTime = SystemClock.elapsedRealtime();
            (new Thread(new ConnectRunnable(gen, this, url), "concord-probe")).start();
        }

    }

    /**
     * Starts or restarts the core for generation gen from the config at configPath. retry is the
     * number of this delayed retry, and previousConfig is the text to roll back to if the new
     * config fails. Calls with gen below the current generation do nothing.
     */
    public final void connect(int gen, int retry, String configPath, String previousConfig) {
        final String permissionError = "Нет разрешения на VPN — нажмите кнопку, чтобы разрешить";
        if (gen >= this.generation) {
            // The pending DNS retry and delayed retry are cancelled so they cannot fire in the
            // middle of this restart.
            this.handler.removeCallbacks(this.dnsRetryTask);
            this.handler.removeCallbacks(this.retryTask);
            // The old tunnel and core state are captured before anything changes; they decide
            // reuse and what must be stopped.
            ParcelFileDescriptor oldTun = this.tunFd;
            boolean oldCore = this.xrayRunning;
            this.state = "connecting";
            this.broadcastState("connecting", null);
            String config = null;

            try {
                // If the config cannot be read, config stays null, which later rules out a
                // rollback.
                config = Files.read(new File(configPath));

                // Does nothing once a watcher is registered.
                this.watchNetwork();

                Network net = this.currentNetwork;

                if (net == null) {
                    net = this.findUnderlyingNetwork();
                }
                // The core DNS value comes from the network's link properties, or from null when
                // no network is known.
                this.dnsServer = NetworkUtils.dnsServers(net != null ? this.connectivityManager().getLinkProperties(net) : null);

                // bypass.txt lists one package per line. Lines are trimmed and blank ones dropped,
                // and a missing file means no bypass.
                File bypassFile = new File(this.getFilesDir(), "bypass.txt");
                if (!bypassFile.exists()) {
                    bypassFile = null;
                }

                List<String> bypassPackages;
                if (bypassFile != null) {
                    List lines = Strings.lines(Files.read(bypassFile));
                    ArrayList<String> trimmed = new ArrayList<>(Iterables.sizeOrDefault(lines));
                    for (Object line : lines) {
                        trimmed.add(Strings.trim((String) line).toString());
                    }

                    ArrayList<String> nonEmpty = new ArrayList<>();
                    for (String entry : trimmed) {
                        if (entry.length() > 0) {
                            nonEmpty.add(entry);
                        }
                    }
                    bypassPackages = nonEmpty;
                } else {
                    bypassPackages = Collections.emptyList();
                }

                // The existing tunnel is reused only if the core ran or a retry is pending, a
                // tunnel exists and the bypass list is unchanged, since disallowed apps are fixed
                // when the tunnel is established. Example: editing bypass.txt between two connects
                // forces a new tunnel.
                boolean reuseExisting = (oldCore || this.retryPending) && oldTun != null && bypassPackages.equals(this.bypassList);

                ParcelFileDescriptor tun;

                if (reuseExisting) {
                    tun = oldTun;
                } else {
                    VpnService.Builder builder = new VpnService.Builder().setSession("Concord VPN").setMtu(1500)
                        .addAddress("172.19.0.1", 30).addRoute("0.0.0.0", 0)
                        .addDnsServer("172.19.0.2").setBlocking(false);

                    // A failure to add the IPv6 address or route is logged, and the builder is
                    // used as it stands.
                    try {
                        builder.addAddress("fdfe:dcba:9876::1", 126).addRoute("::", 0);
                    } catch (Exception e) {
                        VpnLogger.INSTANCE.error(this,
                            "IPv6 в туннеле недоступен: " + e, null);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ApiCompat.applyCompat(builder);
                    }

                    if (net != null) {
                        builder.setUnderlyingNetworks(new Network[]{net});
                    }

                    // A package that cannot be disallowed, such as one that is not installed, is
                    // skipped so that one bad entry does not block the tunnel.
                    for (String pkg : bypassPackages) {
                        try {
                            builder.addDisallowedApplication(pkg);
                        } catch (Exception ignored) {
                        }
                    }

                    // establish returns null when VPN permission is not held. That case becomes
                    // NoPermissionException, which the catch handles.
                    tun = builder.establish();

                    if (tun == null) {
                        throw new NoPermissionException(permissionError);
                    }
                }

                // A running core is stopped only after the new tunnel exists, and its polling and
                // hourly timers are cancelled with it. A pending retry has no core to stop but
                // still gets its DNS reset.
                if (oldCore) {
                    this.handler.removeCallbacks(this.pollTask);
                    this.handler.removeCallbacks(this.hourlyTask);

                    try {
                        invokeXray("stopXray", new JSONObject());
                    } catch (Throwable stopErr) {
                        VpnLogger.INSTANCE.error(this, "stopXray", stopErr);
                    }

                    try {
                        LibXray.resetDNS();
                    } catch (Throwable ignored) {
                    }

                    this.xrayRunning = false;
                } else if (this.retryPending) {
                    try {
                        LibXray.resetDNS();
                    } catch (Throwable ignored) {
                    }
                }

                // The core's old duplicate is always closed; the shared tunFd survives when it is
                // reused.
                try {
                    ParcelFileDescriptor oldXrayTun = this.xrayTunFd;
                    if (oldXrayTun != null) {
                        oldXrayTun.close();
                    }
                } catch (Throwable ignored) {
                }

                this.xrayTunFd = null;

                // A new tunnel replaces the old one, which is closed only after the new one was
                // established. A reused tunnel just gets the current underlying network.
                if (!reuseExisting) {
                    if (oldTun != null) {
                        try {
                            oldTun.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    this.tunFd = tun;
                    this.bypassList = bypassPackages;
                } else if (net != null) {
                    this.setUnderlyingNetworks(new Network[]{net});
                }

                VpnLogger logger = VpnLogger.INSTANCE;
                String mode = reuseExisting ? "тот же" : "поднят";
                String name = this.displayName;
                String dnsKind = "сети";
                if (Strings.equals(this.dnsServer, "77.88.8.8:53")) {
                    dnsKind = "запасной";
                }
                logger.info(this,
                    "туннель " + mode + ": " + name
                        + ", сеть " + net
                        + ", DNS ядра " + dnsKind
                );
                // The core gets its own duplicate descriptor, so closing that duplicate on the
                // next restart leaves tunFd usable for reuse.
                ParcelFileDescriptor dupFd = tun.dup();
                this.xrayTunFd = dupFd;

                String mergedConfig = this.buildXrayConfig(dupFd.getFd(), config);

                // Controllers are registered once per process, while DNS is set on every start.
                if (!dialerRegistered) {
                    LibXray.registerDialerController(new SocketProtector(1));
                    LibXray.registerListenerController(new SocketProtector(1));
                    dialerRegistered = true;
                }
                LibXray.setDNS(new SocketProtector(1), this.dnsServer);

                long startMs = SystemClock.elapsedRealtime();

                JSONObject res = invokeXray("runXray",
                    new JSONObject().put("xrayJson", mergedConfig)
                );
                long durMs = SystemClock.elapsedRealtime() - startMs;
                boolean success = res.optBoolean("success");
                String error = res.optString("error");

                logger.info(this,
                    "ядро: " + durMs + " мс, success=" + success + " " + error
                );
                // On success the retry state is reset, startNetwork is recorded and offline is set
                // when no network was known.
                if (success) {
                    this.xrayRunning = true;
                    this.retryPending = false;
                    this.retryStep = 0;
                    this.startNetwork = net;
                    this.state = "connected";
                    this.connectedSince = SystemClock.elapsedRealtime();
                    this.offline = (net == null);

                    // vpn-wanted.txt keeps its first space-separated number and gets 0 as its
                    // second field. Example: a file reading A B becomes A 0, and a missing or
                    // unparsable file becomes 0 0. Errors are only logged.
                    try {
                        File vpnWantedFile = new File(this.getFilesDir(), "vpn-wanted.txt");
                        long prevWantedMs = 0L;

                        try {
                            prevWantedMs = Long.parseLong(Strings.firstToken(Files.read(vpnWantedFile), ' '));
                        } catch (Exception ignored) {
                        }

                        Files.write(vpnWantedFile, prevWantedMs + " 0");
                    } catch (Exception e) {
                        VpnLogger.INSTANCE.error(
                            this,
                            "отметка VPN: " + e.getClass().getSimpleName(),
                            null
                        );
                    }

                    // The notification shows the display name, or a default text when the name is
                    // empty; notification 3 is cancelled.
                    String currentName = this.displayName;
                    this.showNotification("Concord VPN подключён", currentName.length() == 0 ? "VPN включён" : currentName);
                    this.getSystemService(NotificationManager.class).cancel(3);
                    this.broadcastState(this.state, null);
                    this.schedulePoll();
                    // firstConnectedAt is kept across reconnects, so the hourly task stays one
                    // hour after the first success. Example: a first success at 1000000 ms and a
                    // reconnect at 2800000 ms give a delay of 1800000 ms; a reconnect past the
                    // hour gives 0.
                    if (this.firstConnectedAt == 0L) {
                        this.firstConnectedAt = this.connectedSince;
                    }

                    long intervalMs = 3600000L;
                    long delayMs = this.firstConnectedAt + intervalMs - this.connectedSince;

                    this.handler.removeCallbacks(this.hourlyTask);
                    this.handler.postDelayed(this.hourlyTask, Math.max(0L, delayMs));
                    // The probe task is set for 60 s and the resume task for 3 s, each replacing
                    // its pending copy; a new VpnTaskRunner is posted for 30 s later.
                    this.handler.removeCallbacks(this.probeTask);
                    this.handler.postDelayed(this.probeTask, 60000L);
                    this.handler.removeCallbacks(this.resumeTask);
                    this.handler.postDelayed(this.resumeTask, 3000L);
                    this.handler.postDelayed(new VpnTaskRunner(this, 9), 30000L);

                    return;
                }

                // A failed start is thrown as an exception so it takes the same failure path as
                // any other error, carrying the core's error text or a default message.
                String errorText = res.optString("error");

                throw new IllegalStateException(
                    errorText.length() == 0 ? "Ядро не запустилось" : errorText
                );
            } catch (Throwable failure) {
                // A permission failure tears down at once with one of two messages. Both are in
                // teardown's expected list, so the state becomes disconnected rather than error.
                if (failure instanceof NoPermissionException) {
                    boolean otherVpn = this.otherVpnActive();
                    VpnLogger.INSTANCE.error(this, "туннель не создан: " + (otherVpn ? "работает другой VPN" : "нет разрешения на VPN"), null);
                    this.teardown(gen, otherVpn ? "VPN включён в другом приложении" : permissionError);
                    return;
                }

                // JSON errors are logged by class name only, and they skip the geo restore.
                boolean jsonError = failure instanceof JSONException;
                VpnLogger logger = VpnLogger.INSTANCE;
                if (jsonError) {
                    logger.warn(this, "не запустилось: " + failure.getClass().getSimpleName(), null);
                } else {
                    logger.warn(this, "не запустилось", failure);
                }

                // For the current generation and an error message that mentions geo, each geo file
                // with a cached copy is replaced by the one bundled in the app. The file is copied
                // to a temp file, then renamed over the cached one; a failed rename deletes the
                // temp file and skips that file.
                if (!jsonError && gen == this.generation) {
                    String failureMessage = failure.getMessage();
                    if (failureMessage != null && Strings.contains(failureMessage, "geo", true)) {
                        boolean anyRestored;
                        try {
                            JSONObject geoState = GeoDatabaseUpdater.readGeoState(this);
                            Iterator geoFiles = GeoDatabaseUpdater.GEO_FILES.iterator();
                            anyRestored = false;
                            while (geoFiles.hasNext()) {
                                String name = (String) ((KeyValue) geoFiles.next()).key;
                                if (!GeoDatabaseUpdater.hasCachedGeoFile(this, name)) {
                                    continue;
                                }

                                File tempFile = new File(GeoDatabaseUpdater.getGeoDirectory(this), name + ".apk.tmp");
                                InputStream input = this.getAssets().open("geo/" + name);

                                try {
                                    FileOutputStream output = new FileOutputStream(tempFile);

                                    try {
                                        Files.copy(input, output);
                                    } catch (Throwable copyError) {
                                        Files.closeFinally(output, copyError);
                                        throw copyError;
                                    }

                                    output.close();
                                } catch (Throwable writeError) {
                                    Files.closeFinally(input, writeError);
                                    throw writeError;
                                }

                                input.close();
                                if (!tempFile.renameTo(new File(GeoDatabaseUpdater.getGeoDirectory(this), name))) {
                                    tempFile.delete();
                                    continue;
                                }

                                // The stored etag for a restored file is removed, and the state
                                // file gets a fresh checked time.
                                geoState.remove("etag_" + name);
                                anyRestored = true;
                            }

                            if (anyRestored) {
                                File stateFile = new File(GeoDatabaseUpdater.getGeoDirectory(this), "state.json");
                                String stateText = geoState.put("checked", System.currentTimeMillis()).toString();
                                Files.write(stateFile, stateText);
                            }
                        } catch (Exception e) {
                            VpnLogger.INSTANCE.error(this, "гео-база из APK не вернулась", e);
                            anyRestored = false;
                        }

                        // After any restore, connect is called again with the same arguments.
                        // retryPending lets that call reuse the tunnel and reset DNS.
                        if (anyRestored) {
                            VpnLogger.INSTANCE.error(this, "гео-база не подошла — вернули из APK", null);
                            this.retryPending = true;
                            this.connect(gen, retry, configPath, previousConfig);
                            return;
                        }
                    }
                }

                // A rollback needs a previous config, a config that was read, the current
                // generation, and the file still holding the failed text, so a newer write is
                // never overwritten.
                if (previousConfig != null && config != null && gen == this.generation) {
                    boolean same = false;
                    try {
                        same = Files.read(new File(configPath)).equals(config);
                    } catch (Exception ignored) {
                    }

                    if (same) {
                        try {
                            Files.write(new File(configPath), previousConfig);
                            VpnLogger.INSTANCE.error(this, "новый конфиг не поднялся — вернули прежний", null);
                            // Flags 12 restart with no retry and no previous config, so a failing
                            // rollback ends in teardown instead of looping.
                            restartWith(this, configPath, gen, null, 0, 12);
                            return;
                        } catch (Exception e) {
                            VpnLogger.INSTANCE.error(this, "прежний конфиг не вернулся: " + e.getClass().getSimpleName(), null);
                        }
                    }
                }

                // Retries 1 to 3 for the current generation are scheduled with RETRY_DELAYS_MS,
                // and retryPending keeps the tunnel for reuse. Retry 0, a retry above 3 or a stale
                // generation falls through to teardown.
                if (1 <= retry && retry <= 3 && gen == this.generation) {
                    this.retryStep = retry;
                    this.retryPending = true;
                    String appName = this.getString(R.string.app_name);
                    this.showNotification(appName, "Подключаемся…");
                    long delay = RETRY_DELAYS_MS[retry - 1];
                    VpnLogger.INSTANCE.error(this, "ядро после смены сети не поднялось — повтор через " + delay / 1000L + " с", null);
                    this.handler.postDelayed(this.retryTask, delay);
                    return;
                }

                // The teardown reason is the failure message, or the class name when there is no
                // message or the failure is a JSON error.
                String reason = jsonError ? null : failure.getMessage();
                this.teardown(gen, reason == null ? failure.getClass().getSimpleName() : reason);
            }
        }
    }

    /**
     * Stops the core and closes both descriptors for any gen. The full shutdown, which clears the
     * wanted marker, network watcher, state and service, runs only when gen is below zero or not
     * lower than generation.
     */
    public final void teardown(final int gen, final String reason) {
        // Every scheduled task and the pending config are dropped and the per-session state is
        // reset, so nothing from this session fires later. Setting firstConnectedAt to 0 makes the
        // next success start a new hourly schedule.
        this.handler.removeCallbacks(this.pollTask);
        this.handler.removeCallbacks(this.hourlyTask);
        this.handler.removeCallbacks(this.probeTask);
        this.handler.removeCallbacks(this.networkRecheckTask);
        this.handler.removeCallbacks(this.dnsRetryTask);
        this.handler.removeCallbacks(this.retryTask);
        this.handler.removeCallbacks(this.resumeTask);
        this.handler.removeCallbacks(this.configWriteTask);
        this.pendingConfig = null;
        // probeGeneration moves on, so the value held by any probe launched earlier no longer
        // matches.
        ++this.probeGeneration;
        this.noLink = false;
        this.tunnelBroken = false;
        this.probeFailures = 0;
        this.retryPending = false;
        this.retryStep = 0;
        this.startNetwork = null;
        this.firstConnectedAt = 0L;
        if (this.xrayRunning) {
            VpnLogger.INSTANCE.info(this, reason == null ? "выключено" : "остановлено: " + reason);
        }

        try {
            // stopXray is called only if the core is running; DNS is reset either way.
            if (this.xrayRunning) {
                invokeXray("stopXray", new JSONObject());
            }
        } catch (Throwable e) {
            VpnLogger.INSTANCE.error(this, "stopXray", e);
        }

        try {
            LibXray.resetDNS();
        } catch (Throwable ignored) {
        }

        // The core's duplicate is closed before the tunnel itself.
        try {
            ParcelFileDescriptor xrayFd = this.xrayTunFd;
            if (xrayFd != null) {
                xrayFd.close();
            }
        } catch (Throwable ignored) {
        }

        this.xrayTunFd = null;

        try {
            ParcelFileDescriptor fd = this.tunFd;
            if (fd != null) {
                fd.close();
            }
        } catch (Throwable ignored) {
        }

        this.bypassList = null;
        this.tunFd = null;
        this.xrayRunning = false;
        this.offline = false;
        // The -1 passed by onDestroy always takes this path.
        if (gen < 0 || gen >= this.generation) {
            // Deletes the vpn-wanted.txt file that connect writes on success.
            new File(this.getFilesDir(), "vpn-wanted.txt").delete();
            NetworkWatcher watcher = this.networkWatcher;
            if (watcher != null) {
                try {
                    this.connectivityManager().unregisterNetworkCallback(watcher);
                } catch (Exception ignored) {
                }
            }

            this.networkWatcher = null;
            this.currentNetwork = null;
            boolean expected;
            // Three reasons count as expected: another VPN app, missing permission and VPN turned
            // off in settings. Example: null or an expected reason gives disconnected, while a
            // core error message gives error.
            if (!Strings.equals(reason, "VPN включён в другом приложении") && !Strings.equals(reason, "Нет разрешения на VPN — нажмите кнопку, чтобы разрешить") && !Strings.equals(reason, "VPN выключен в настройках телефона")) {
                expected = false;
            } else {
                expected = true;
            }

            final String newState = reason != null && !expected ? "error" : "disconnected";
            this.state = newState;
            this.broadcastState(newState, reason);
            final boolean failed = reason != null && !expected;
            // An unexpected failure runs the vpn_error action under the log lock, and errors there
            // are ignored.
            if (failed) {
                try {
                    LogUploader.INSTANCE.withLock(this, new DeferredAction(4, this, "vpn_error"));
                } catch (Exception ignored) {
                }
            }

            MainHandler.get().post(new UiUpdateTask(true));
            (new Thread(new LogUploadTask(this, "auto"), "concord-logs")).start();
            // The user is notified only when there is a reason other than another VPN or
            // settings-off and the UI is not visible. Missing permission gets its own text.
            if (reason != null && !reason.equals("VPN включён в другом приложении") && !reason.equals("VPN выключен в настройках телефона") && !this.isUiVisible()) {
                try {
                    String text = reason.equals("Нет разрешения на VPN — нажмите кнопку, чтобы разрешить") ? "Concord VPN не включился: нужно разрешение" : "VPN отключился — трафик идёт напрямую";
                    TileUpdater.notifyUser(this, text);
                } catch (Exception e) {
                    VpnLogger.INSTANCE.error(this, "notifyDown", e);
                }
            }

            // The foreground notification is removed. stopSelf(gen) stops the service only if gen
            // is its latest start id, so a newer start keeps it running; gen below zero stops it
            // unconditionally.
            this.stopForeground(STOP_FOREGROUND_REMOVE);
            MainHandler.get().post(new NotifierTask(5));
            if (gen < 0) {
                this.stopSelf();
            } else {
                this.stopSelf(gen);
            }

        }
    }

    /**
     * Visible only while the flag is set and less than 10 s have passed since uiVisibleAt.
     * Example: uiVisibleAt 100000 counts as visible at 109999 and not at 110000.
     */
    public final boolean isUiVisible() {
        return this.uiVisible && SystemClock.elapsedRealtime() - this.uiVisibleAt < 10000L;
    }

    /**
     * Registers one network callback, kept until teardown or onDestroy clears it. The request
     * excludes VPN networks, so the app's own tunnel is not reported.
     */
    public final void watchNetwork() {
        if (this.networkWatcher == null) {
            NetworkWatcher callback = new NetworkWatcher(this);

            NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).build();

            try {
                int sdk = Build.VERSION.SDK_INT;
                Handler handler = this.handler;
                ConnectivityManager cm = this.connectivityManager();

                // From VERSION_CODES.S the callback only listens for the best matching network;
                // older versions use requestNetwork, which files a request. Before VERSION_CODES.O
                // no handler is passed, so callbacks do not arrive on the service thread.
                if (sdk >= Build.VERSION_CODES.S) {
                    cm.registerBestMatchingNetworkCallback(request, callback, handler);
                } else {
                    if (sdk >= Build.VERSION_CODES.O) {
                        cm.requestNetwork(request, callback, handler);
                    } else {
                        cm.requestNetwork(request, callback);
                    }
                }

                this.networkWatcher = callback;
            } catch (Exception e) {
                VpnLogger.INSTANCE.error(this, "watchNetwork", e);
            }
        }
    }
}
