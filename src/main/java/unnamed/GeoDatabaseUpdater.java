/*
 * Keeps geoip.dat and geosite.dat under filesDir/geo up to date from URLs carried in a base64 JSON
 * profile stored in sub-routing.txt. updateGeoFiles is the entry point: it decodes the profile
 * with parseRoutingConfig, loads state.json through readGeoState, and skips the run within seven
 * days of the last check unless LastUpdated changed. For each accepted URL it calls
 * downloadGeoFile, which sends a conditional request, writes to a .tmp file, checks its size and
 * required tags with verifyGeoFile, renames it into place and records the ETag in the shared state
 * object. updateGeoFiles then writes that state back to state.json, and hasCachedGeoFile reports
 * whether a file and its ETag entry both exist.
 */
package unnamed;

import android.content.Context;
import android.net.Network;
import android.util.Base64;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Фоновое обновление geoip.dat / geosite.dat.
 *
 * Источники Geoipurl/Geositeurl берём из профиля /onadd/ и только с доверенных https-хостов. Файл заливается ТОЛЬКО если:
 * содержит нужные метки;
 * размер не меньше 64KB и совпадает с Content-Length (если он известен);
 * кладётся через .tmp → переименование.
 * ETag — тянем только если поменялось.
 * Не чаще раза в неделю, пока профиль /onadd/ не поменялся.
 * @noinspection IOStreamConstructor
 */
public final class GeoDatabaseUpdater {
    /**
     * Single instance; updateGeoFiles is synchronized on it, so concurrent updates run one after
     * another instead of writing the same .tmp files and state.json at once.
     */
    public static final GeoDatabaseUpdater INSTANCE = new GeoDatabaseUpdater();
    /**
     * Pairs each local file name with the profile key that holds its download URL; updateGeoFiles
     * walks these pairs in this order.
     */
    public static final List GEO_FILES = Arrays.asList(new KeyValue[]{new KeyValue("geoip.dat", "Geoipurl"), new KeyValue("geosite.dat", "Geositeurl")});
    /**
     * Labels that verifyGeoFile must find in each download; both names in GEO_FILES have an entry,
     * so the lookup in downloadGeoFile finds one.
     */
    public static final Map GEO_TAGS = Maps.of(new KeyValue[]{new KeyValue("geoip.dat", Arrays.asList(new String[]{"RU", "PRIVATE"})), new KeyValue("geosite.dat", Arrays.asList(new String[]{"CATEGORY-RU", "PRIVATE"}))});

    /** Доверяем geo-URL ТОЛЬКО с наших хостов. */
    public static boolean isAllowedGeoUrl(String url) {
        // Any parse failure, including the empty string produced by a missing profile key, lands
        // in the catch and yields false.
        try {
            URL u = new URL(url);
            String host = u.getHost().toLowerCase(Locale.ROOT);
            if (!Strings.equals(u.getProtocol(), "https")) return false;
            for (String allowed : (List<String>) GeoDatabaseUpdater.TRUSTED_DOMAINS) {
                // Accepts the host itself or a subdomain of it: "a.service-one.example" passes,
                // while "xservice-one.example" fails because the leading dot is required.
                if (!host.equals(allowed) && !host.endsWith("." + allowed)) {
                    continue;
                }
                return true;
            }
            return false;
        } catch (Exception ignored) { /* Exception ignored */
        }
        return false;
    }
    public static final List TRUSTED_DOMAINS = Arrays.asList(new String[]{"service-one.example", "service-two.example"});
    public static File getGeoDirectory(Context context) {
        context.getClass();
        return new File(context.getFilesDir(), "geo");
    }

    /**
     * Returns true only when a new file was verified and renamed into place. A 304, any other
     * non-200 status, a failed check or a failed rename returns false, while I/O errors propagate
     * to the caller. The ETag is updated only in the in-memory state object.
     */
    public static boolean downloadGeoFile(Context context, JSONObject state, String fileName, String url, Network via) throws IOException, JSONException {
        File dir = getGeoDirectory(context);
        File dest = new File(dir, fileName);
        URL u = new URL(url);
        // With a Network the connection is opened through it; otherwise the default route is used.
        URLConnection connection = via != null ? via.openConnection(u) : null;
        if (connection == null) {
            connection = u.openConnection();
        }
        connection.getClass();
        HttpURLConnection c = (HttpURLConnection) connection;
        // The default route gets 8 s to connect and 12 s to read; a given Network gets 15 s and 60
        // s.
        c.setConnectTimeout(via == null ? 8000 : 15000);
        c.setReadTimeout(via == null ? 12000 : 60000);
        // Redirects are not followed, so a 3xx status goes down the non-200 branch below.
        c.setInstanceFollowRedirects(false);
        // If-None-Match is sent only when the file still exists and a non-empty ETag was stored;
        // otherwise the server has to send the full body.
        if (dest.exists()) {
            String storedEtag = state.optString("etag_" + fileName);
            storedEtag.getClass();
            String etag = storedEtag.length() > 0 ? storedEtag : null;
            if (etag != null) {
                c.setRequestProperty("If-None-Match", etag);
            }
        }
        try {
            int code = c.getResponseCode();
            // 304 means the local copy still matches the stored ETag, so neither the file nor the
            // state changes.
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return false;
            } else if (code != HttpURLConnection.HTTP_OK) {
                VpnLogger logger = VpnLogger.INSTANCE;
                StringBuilder sb = new StringBuilder();
                sb.append("\u0433\u0435\u043e-\u0431\u0430\u0437\u0430 ");
                sb.append(fileName);
                sb.append(": \u0441\u0435\u0440\u0432\u0435\u0440 \u043e\u0442\u0432\u0435\u0442\u0438\u043b ");
                sb.append(code);
                logger.error(context, sb.toString(), null);
                return false;
            } else {
                // The body goes to name.tmp first, so the live file is replaced only after every
                // check passes.
                File tmp = new File(getGeoDirectory(context), fileName + ".tmp");
                InputStream inputStream = c.getInputStream();
                try {
                    FileOutputStream fos = new FileOutputStream(tmp);
                    try {
                        inputStream.getClass();
                        Files.copy(inputStream, fos);
                    } catch (Throwable throwable) {
                        Files.closeFinally(fos, throwable);
                        throw throwable;
                    }
                    fos.close();
                } catch (Throwable throwable) {
                    Files.closeFinally(inputStream, throwable);
                    throw throwable;
                }
                inputStream.close();

                long contentLength = c.getContentLengthLong();

                // && binds tighter than ||, so a known length must match exactly and any file
                // under 65536 bytes fails either way. For example, an unknown length (-1) with
                // 70000 bytes passes, and a 50000-byte file fails.
                if (contentLength > 0 && tmp.length() != contentLength || tmp.length() < 65536) {
                    tmp.delete();
                    VpnLogger.INSTANCE.error(context, "гео-база " + fileName + ": файл не прошёл проверку — оставили прежнюю", null);
                    return false;
                }

                Map tagsByFile = GeoDatabaseUpdater.GEO_TAGS;

                tagsByFile.getClass();

                Object tags = tagsByFile.get(fileName);

                if (tags == null && !tagsByFile.containsKey(fileName)) {
                    throw new NoSuchElementException("Key " + fileName + " is missing in the map.");
                }
                if (verifyGeoFile(tmp, (List) tags)) {
                    // If the rename fails, the temp file is removed and the stored ETag is left as
                    // it was, so the next run downloads again.
                    if (tmp.renameTo(dest)) {
                        String key = "etag_" + fileName;
                        String etag = c.getHeaderField("ETag");
                        // A missing ETag is stored as an empty string. The key still exists for
                        // hasCachedGeoFile, but the next request carries no If-None-Match.
                        state.put(key, etag != null ? etag : "");
                        return true;
                    } else {
                        tmp.delete();
                        return false;
                    }
                } else {
                    tmp.delete();

                    VpnLogger.INSTANCE.error(context, "гео-база " + fileName + ": файл не прошёл проверку — оставили прежнюю", null);
                    return false;
                }
            }
        } finally {
            c.disconnect();
        }
    }

    /**
     * Проверяет, что в файле встречаются все метки из tags.
     */
    public static boolean verifyGeoFile(File file, List tags) throws IOException {
        // Each tag becomes a UTF-8 byte needle. A needle is dropped once it is found, and the read
        // loop stops as soon as none are left.
        ArrayList needles = new ArrayList<>(Iterables.sizeOrDefault(tags));
        Iterator i = tags.iterator();
        while (i.hasNext()) {
            String next = (String) i.next();
            Charset charset = StandardCharsets.UTF_8;
            byte[] bytes = next.getBytes(charset);
            bytes.getClass();
            needles.add(bytes);
        }
        // maxLen ends as the length of the longest needle; for RU and PRIVATE it is 7.
        int maxLen = 0;
        Iterator n = needles.iterator();
        if (n.hasNext()) {
            byte[] it = (byte[]) n.next();
            int max = it.length;
            while (n.hasNext()) {
                it = (byte[]) n.next();
                maxLen = it.length;
                if (max < maxLen) {
                    max = maxLen;
                }
            }
            maxLen = max;
        } else {
            // An empty tag list goes to ThrowHelper.noSuchElement, and false is returned if that
            // call returns.
            ThrowHelper.noSuchElement();
            return false;
        }
        // Keep the last maxLen - 1 bytes between reads so a tag split across two reads is still found.
        int overlap = maxLen - 1;
        int buffered = 0;
        // The buffer holds the carried overlap plus room for at least 65536 new bytes, so the
        // requested length is always positive and read returns either data or -1.
        byte[] buffer = new byte[maxLen + 65535];
        FileInputStream fis = new FileInputStream(file);

        try {
            int count;
            while (!needles.isEmpty() && (count = fis.read(buffer, buffered, buffer.length - buffered)) > 0) {
                int end = buffered + count;

                // ByteWindowMatcher sees the first end bytes of the buffer, which are the carried
                // bytes followed by the new read.
                needles.removeIf(new ByteWindowMatcher(buffer, end));

                // Example with maxLen 7: the first read fills up to end 65536, the last 6 bytes
                // move to the front, and the next read starts at offset 6.
                buffered = Math.min(overlap, end);
                System.arraycopy(buffer, end - buffered, buffer, 0, buffered);
            }
        } catch (Throwable throwable) {
            Files.closeFinally(fis, throwable);
            throw throwable;
        }
        fis.close();

        return needles.isEmpty();
    }

    /**
     * A missing or unparsable state.json gives an empty object, so optLong("checked") is 0 and no
     * ETags are known.
     */
    public static JSONObject readGeoState(Context context) {
        try {
            File file = new File(getGeoDirectory(context), "state.json");
            return new JSONObject(Files.read(file));

        } catch (Exception ignored) { /* Exception ignored */
        }
        return new JSONObject();
    }

    /**
     * True only when the state has an etag_ entry for the name and the file exists; an empty
     * stored ETag still counts.
     */
    public static boolean hasCachedGeoFile(ConcordVpnService service, String name) {
        name.getClass();
        JSONObject geoState = readGeoState(service);

        return geoState.has("etag_" + name) && new File(getGeoDirectory(service), name).exists();
    }

    public static JSONObject parseRoutingConfig(String value) {
        // Every occurrence of "/onadd/" is removed, not only a leading one.
        String payload = Strings.trim(value.replace("/onadd/", "")).toString();
        if (payload.length() != 0) {
            // Characters 45 ('-') and 95 ('_') occur only in the URL-safe base64 alphabet, so
            // finding either one selects URL_SAFE decoding.
            int flags = payload.indexOf(45, 0) >= 0 || payload.indexOf(95, 0) >= 0 ? Base64.URL_SAFE | Base64.NO_WRAP : Base64.NO_WRAP;

            try {
                byte[] bytes = Base64.decode(payload, flags);
                bytes.getClass();
                Charset charset = StandardCharsets.UTF_8;
                return new JSONObject(new String(bytes, charset));
            } catch (Exception ignored) { /* Exception ignored */
            }
        }
        // Returns null for an empty payload or when decoding or JSON parsing fails; updateGeoFiles
        // then returns without touching the state.
        return null;
    }

    public final synchronized void updateGeoFiles(Context context, Network via) {
        context.getClass();
        try {
            File selector = new File(context.getFilesDir(), "sub-routing.txt");
            Object file = null;

            // Without sub-routing.txt the method returns silently.
            if (selector.exists()) {
                file = selector;
            }

            if (file != null) {
                String value = Strings.trim(Files.read((File) file)).toString();
                if (value != null) {
                    JSONObject routing = parseRoutingConfig(value);
                    if (routing == null) {
                        return;
                    }
                    JSONObject state = readGeoState(context);
                    long now = System.currentTimeMillis();
                    String profile = routing.optString("LastUpdated");
                    // 604800000 ms is 7 days. A check 3 days ago with the same LastUpdated skips
                    // the run; a changed LastUpdated, or a check 8 days ago, proceeds. On the
                    // first run checked is 0, so it always proceeds.
                    if ((now - state.optLong("checked")) < 604800000L && Strings.equals(state.optString("profile"), profile)) {
                        return;
                    }
                    boolean downloaded = false;
                    File directory = getGeoDirectory(context);
                    directory.mkdirs();
                    for (KeyValue entry : (List<KeyValue>) GEO_FILES) {
                        String name = (String) entry.key;
                        // A missing key gives an empty string, which isAllowedGeoUrl rejects.
                        String url = routing.optString((String) entry.value);
                        url.getClass();

                        if (isAllowedGeoUrl(url)) {
                            boolean result;

                            try {
                                // The first attempt uses no Network. An IOException is rethrown
                                // when via is null; otherwise the file is tried once more through
                                // via, and errors from that attempt propagate.
                                result = downloadGeoFile(context, state, name, url, null);
                            } catch (IOException exception) {
                                if (via == null) {
                                    throw exception;
                                }
                                VpnLogger logger = VpnLogger.INSTANCE;
                                StringBuilder sb = new StringBuilder();
                                sb.append("гео-база ");
                                sb.append(name);
                                sb.append(" через VPN не скачалась (");
                                sb.append(exception.getClass().getSimpleName());
                                sb.append(") — напрямую");
                                logger.error(context, sb.toString(), null);
                                result = downloadGeoFile(context, state, name, url, via);
                            }
                            // Records whether any file was replaced; it only chooses the log
                            // message.
                            downloaded = result || downloaded;
                        }
                    }

                    // checked and profile are saved even when nothing was downloaded, which starts
                    // a new 7-day window. The ETags that downloadGeoFile put into the state are
                    // persisted by this same write.
                    state.put("checked", now).put("profile", profile);
                    String[] serviceIds = ConcordVpnService.PROBE_URLS;
                    File stateFile = new File(getGeoDirectory(context), "state.json");
                    String stateText = state.toString();
                    stateText.getClass();
                    Files.write(stateFile, stateText);
                    VpnLogger logger = VpnLogger.INSTANCE;
                    String message = downloaded ? "гео-базы обновлены с сервера" : "гео-базы свежие";
                    logger.info(context, message);
                }
            }
        } catch (Exception exception2) {
            // Any exception, including one from a download, stops the remaining files and skips
            // writing state.json, so the next call is not throttled and tries again.
            VpnLogger logger = VpnLogger.INSTANCE;
            logger.error(context, "гео-базы не обновились", exception2);
        }
    }
}
