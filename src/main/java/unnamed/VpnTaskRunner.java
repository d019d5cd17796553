/*
 * Runs one background job for the VPN service, chosen by taskId. Several jobs start others: 9 and
 * 2 start threads that run jobs 12 and 10, and job 10 always ends by refreshing geo files and
 * posting job 11 to the service handler. Job 10 refreshes the subscription. It reads the saved
 * URL, fetches it, keeps only the configs in the returned JSON array that have outbounds, caches
 * them with a URL hash and the expiry, and posts the config whose remarks match the current title.
 * The other ids restart the core, reset probe state, probe latency, report lost network or handle
 * VPN revocation. All shared state lives on the service object.
 */
package unnamed;

import android.content.Context;
import android.net.Network;
import android.os.SystemClock;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches on taskId. Unknown ids fall to the default branch, which hands id 10 to
 * DeviceHelper.runBackgroundTask.
 */
public final class VpnTaskRunner implements Runnable {
    /**
     * Selects the branch in run; the values 0 to 12 each have their own case.
     */
    public final int taskId;
    /**
     * The service whose fields and methods every branch reads or changes.
     */
    public final ConcordVpnService service;

    public VpnTaskRunner(final ConcordVpnService service, final int taskId) {
        this.taskId = taskId;
        this.service = service;
    }

    // Each taskId selects one piece of work to run on the VPN service.
    @Override
    public final void run() {
        switch (taskId) {
            case 12: {
                Network network = service.currentNetwork;
                // With no current network recorded, the network comes from findUnderlyingNetwork,
                // the same fallback that job 10 uses in its finally block.
                GeoDatabaseUpdater.INSTANCE.updateGeoFiles(service, network == null ? service.findUnderlyingNetwork() : network);
                break;
            }
            case 11: {
                // Job 11 is posted at the end of every run of job 10, so the hourly schedule is
                // re-armed after each subscription refresh.
                ConcordVpnService.rescheduleHourly(service);
                break;
            }
            case 10: {
                String subUrl = null;
                try {
                    // A missing sub-url.txt ends the job quietly. A break inside the try still
                    // runs the finally block, so geo files are refreshed and job 11 is posted even
                    // then.
                    File urlFile = new File(service.getFilesDir(), "sub-url.txt");
                    if (!urlFile.exists()) {
                        urlFile = null;
                    }
                    if (urlFile == null) {
                        break;
                    }
                    // The contents are trimmed, so a blank or whitespace-only file counts as
                    // having no URL.
                    String url = Strings.trim(Files.read(urlFile)).toString();
                    if (url.length() <= 0) {
                        url = null;
                    }
                    if (url == null) {
                        break;
                    }
                    // URLs rejected by isAllowedGeoUrl are only logged, never fetched or
                    // checked.
                    if (!GeoDatabaseUpdater.isAllowedGeoUrl(url)) {
                        VpnLogger.INSTANCE.warn(service, "подписка: ссылка не Concord — не обновляем", null);
                        break;
                    }
                    // subUrl is set only after the URL check, so the catch checks the key status
                    // only for an allowed URL.
                    subUrl = url;
                    // The title and generation are read before the network fetch. The title later
                    // picks the config, and both are handed to ServiceTaskRunnable.
                    String countryFilter = service.currentTitle();
                    int generation = service.generation;
                    // getPackageInfo can throw a checked exception, which reaches the generic
                    // catch and is logged with its stack trace.
                    String versionName = service.getPackageManager().getPackageInfo(service.getPackageName(), 0).versionName;
                    ValueHolder routingHolder = new ValueHolder();
                    ValueHolder headerHolder = new ValueHolder();
                    // The request fills routingHolder and headerHolder as side outputs;
                    // response.key is read as the status code and response.value as the body.
                    KeyValue response = (KeyValue) SubscriptionFetcher.fetch(service, url, new SubscriptionRequest(service, versionName, routingHolder, headerHolder));
                    int status = ((Number) response.key).intValue();
                    String body = (String) response.value;
                    // The saved key is checked again after the fetch. If it changed in the
                    // meantime, the response is dropped before anything is written, even the
                    // routing file.
                    if (!service.isSubscriptionUrl(url)) {
                        VpnLogger.INSTANCE.info(service, "подписка: пока качали, ключ сменился — ответ не записываем");
                        break;
                    }
                    String routing = (String) routingHolder.value;
                    if (routing != null) {
                        // Routing text is saved even when the status is not 200, as long as the
                        // key is unchanged.
                        Files.write(new File(service.getFilesDir(), "sub-routing.txt"), routing);
                    }
                    if (status != 200) {
                        VpnLogger.INSTANCE.warn(service, "подписка: сервер ответил " + status, null);
                        service.checkKeyStatus(url);
                        break;
                    }
                    // Takes the digits after expire= in the header; e.g. expire=12345 gives the
                    // Long 12345. No match, a missing header or digits too long for a Long leave
                    // expire null.
                    Pattern pattern = Pattern.compile("expire=(\\d+)");
                    String header = (String) headerHolder.value;
                    if (header == null) {
                        header = "";
                    }
                    Matcher matcher = pattern.matcher(header);
                    RegexMatch match;
                    // find(0) resets the matcher and searches from the start of the header.
                    if (!matcher.find(0)) {
                        match = null;
                    } else {
                        match = new RegexMatch(matcher);
                    }
                    String expireText;
                    Object expire;
                    if (match != null && (expireText = match.groups().get(1)) != null) {
                        expire = Strings.toLongOrNull(expireText);
                    } else {
                        expire = null;
                    }
                    JSONArray parsed;
                    try {
                        // A body that is not a JSON array is logged with its length only and
                        // dropped, without a key-status check.
                        parsed = new JSONArray(body);
                    } catch (JSONException e) {
                        VpnLogger.INSTANCE.warn(service, "подписка: не JSON-массив, " + body.length() + " байт", null);
                        break;
                    }
                    // Keep only real configs that carry outbounds.
                    JSONArray configs = new JSONArray();
                    int length = parsed.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject config = parsed.optJSONObject(i);
                        if (config != null) {
                            // Entries are skipped if they are not objects, if isBlackholeOutbound
                            // flags them, or if they lack an outbounds array; e.g. an array
                            // holding one such config and the number 5 keeps one entry.
                            if (NetworkTextUtils.isBlackholeOutbound(config) || config.optJSONArray("outbounds") == null) {
                                config = null;
                            }
                            if (config != null) {
                                configs.put(config);
                            }
                        }
                    }
                    // An array with no usable config checks the key status, the same as a
                    // non-200 reply.
                    if (configs.length() == 0) {
                        VpnLogger.INSTANCE.warn(service, "подписка: вместо стран заглушки", null);
                        service.checkKeyStatus(url);
                        break;
                    }
                    // This is a second key check, made just before the cache is overwritten.
                    if (!service.isSubscriptionUrl(url)) {
                        VpnLogger.INSTANCE.info(service, "подписка: пока качали, ключ сменился — ответ не записываем");
                        break;
                    }
                    // A usable response removes the key-dead marker before the new cache is
                    // stored.
                    new File(service.getFilesDir(), "key-dead.txt").delete();
                    File cacheFile = new File(service.getFilesDir(), "sub-cache.json");
                    String cache = new JSONObject()
                            .put("key", NetworkTextUtils.sha256Prefix(url))
                            .put("configs", configs)
                            .put("expire", expire == null ? JSONObject.NULL : expire)
                            .toString();
                    Files.write(cacheFile, cache);
                    String selected = null;
                    int count = configs.length();
                    // Picks the first config whose remarks, after stripFlagEmoji, equal the title
                    // read before the fetch. Missing remarks read as an empty string.
                    for (int i = 0; i < count; i++) {
                        JSONObject config = configs.optJSONObject(i);
                        if (config != null) {
                            String remarks = config.optString("remarks");
                            if (Strings.equals(NetworkTextUtils.stripFlagEmoji(remarks), countryFilter)) {
                                selected = config.toString();
                                break;
                            }
                        }
                    }
                    // Without a match nothing is posted. An empty title logs a plain "updated"
                    // message; a non-empty one logs that the country is gone.
                    if (selected == null) {
                        VpnLogger.INSTANCE.info(service, countryFilter.length() == 0
                                ? "подписка обновлена"
                                : "подписка: страны «" + countryFilter + "» больше нет");
                        break;
                    }
                    // The chosen config goes to the service handler together with the generation,
                    // title and URL captured before the fetch.
                    service.handler.post(new ServiceTaskRunnable(service, generation, countryFilter, url, selected));
                } catch (Exception e) {
                    // JSON errors log only the class name; other errors log the stack trace. Only
                    // an IOException checks the key status.
                    if (e instanceof JSONException) {
                        // JSONException is tested first because the outer catch also receives JSON
                        // errors thrown while the cache object is built.
                        VpnLogger.INSTANCE.warn(service, "подписка не обновилась: " + e.getClass().getSimpleName(), null);
                    } else {
                        VpnLogger.INSTANCE.warn(service, "подписка не обновилась", e);
                    }
                    if (e instanceof IOException && subUrl != null) {
                        service.checkKeyStatus(subUrl);
                    }
                } finally {
                    // Geo files are refreshed and the state re-read whatever the outcome.
                    Network network = service.currentNetwork;
                    GeoDatabaseUpdater.INSTANCE.updateGeoFiles(service, network == null ? service.findUnderlyingNetwork() : network);
                    service.handler.post(new VpnTaskRunner(service, 11));
                }
                break;
            }
            case 9: {
                // The geo update runs on its own named thread rather than on the thread that runs
                // this job.
                new Thread(new VpnTaskRunner(service, 12), "concord-geo").start();
                break;
            }
            case 8: {
                // Clears the probe flags and the failed-probe counter of the previous start.
                service.tunnelBroken = false;
                service.probeFailures = 0;
                service.noLink = false;
                service.probeInFlight = false;
                break;
            }
            case 7: {
                // Without a pending retry, job 7 does nothing.
                if (service.retryPending) {
                    String path = new File(service.getFilesDir(), "current.json").getAbsolutePath();
                    // Only while a retry is pending; each retry passes one more attempt than
                    // the last.
                    ConcordVpnService.restartWith(service, path, service.generation, null, service.retryStep + 1, 4);
                    break;
                }
                break;
            }
            case 6: {
                File configFile = new File(service.getFilesDir(), "current.json");
                // The core is restarted only if it is running and a saved config exists; otherwise
                // the network change is ignored.
                if (service.xrayRunning && configFile.exists()) {
                    VpnLogger.INSTANCE.info(service, "сеть сменилась — перезапускаем ядро");
                    // A pending config, when there is one, restarts the core itself; otherwise the
                    // restart runs with the attempt count at 1.
                    if (!service.applyPendingConfig()) {
                        ConcordVpnService.restartWith(service, configFile.getAbsolutePath(), service.generation, null, 1, 4);
                    }
                    break;
                }
                break;
            }
            case 5: {
                // The result is ignored here, unlike in job 6, where false leads to a restart.
                service.applyPendingConfig();
                break;
            }
            case 4: {
                service.probeLatency();
                break;
            }
            case 3: {
                // offline keeps this from reporting the lost network more than once.
                if (service.xrayRunning && service.currentNetwork == null && !service.offline) {
                    service.offline = true;
                    VpnLogger.INSTANCE.info(service, "сети телефона нет");
                    // Rebroadcasts the current state, now with offline set.
                    service.broadcastState(service.state, null);
                    break;
                }
                break;
            }
            case 2: {
                // The next hour is counted from this run; rescheduleHourly re-arms from it.
                service.firstConnectedAt = SystemClock.elapsedRealtime();
                // The subscription refresh runs on its own thread because it does file and network
                // I/O.
                new Thread(new VpnTaskRunner(service, 10), "concord-sub").start();
                break;
            }
            case 1: {
                // No further poll is scheduled from here once the core stops or the UI is hidden.
                if (service.xrayRunning && service.isUiVisible()) {
                    service.broadcastState(service.state, null);
                    service.schedulePoll();
                    break;
                }
                break;
            }
            case 0: {
                // Read before teardown, so the logged reason reflects the VPN state at the moment
                // of revocation.
                boolean otherVpn = service.otherVpnActive();
                // The system revoked the VPN; teardown(-1) stops everything, with a reason saying
                // whether another VPN is active.
                VpnLogger.INSTANCE.info(service, "onRevoke: система отозвала VPN".concat(otherVpn ? ", работает другой VPN" : ""));
                service.teardown(-1, otherVpn ? "VPN включён в другом приложении" : "VPN выключен в настройках телефона");
                break;
            }
            default: {
                // Only the service's application context is used here; no service state changes.
                Context applicationContext = service.getApplicationContext();
                DeviceHelper.runBackgroundTask(applicationContext, 10);
                break;
            }
        }
    }
}
