/*
 * Refreshes a saved subscription in the background. It reads the URL from sub-url.txt and skips
 * the update when the URL is empty, not allowed, or the cache is under 55 minutes old. It then
 * fetches the subscription and keeps only JSON configs that have outbounds and are not blackhole
 * outbounds. If the URL file still holds the same URL, it stores the routing header, a cache with
 * a URL-derived key, the configs and the expiry, deletes key-dead.txt, and rewrites current.json
 * when a config's remarks match the saved title.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SubscriptionUpdater {

    public static void updateInBackground(final Context context) {
        try {
            File f = new File(context.getFilesDir(), "sub-url.txt");
            if (!f.exists()) {
                f = null;
            }
            if (f == null) {
                return;
            }
            String urlStr = Strings.trim(Files.read(f)).toString();
            // Text that trims to empty counts as no subscription.
            if ((urlStr.length() > 0 ? urlStr : null) == null) {
                return;
            }
            if (!GeoDatabaseUpdater.INSTANCE.isAllowedGeoUrl(urlStr)) {
                return;
            }
            File cacheFile = new File(context.getFilesDir(), "sub-cache.json");
            // Freshness comes from the cache file's modification time: a cache written 30 minutes
            // ago skips the fetch, while one written 60 minutes ago proceeds.
            if (cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() < 55 * 60_000L) {
                return;
            }
            FetchResult dlResult =
                (FetchResult) SubscriptionFetcher.fetch(context, urlStr, new Mapper(14, context));

            // Any status other than 200 leaves every stored file untouched.
            if (dlResult.statusCode != 200) return;

            String bodyClean = dlResult.body;
            String expireHeader = dlResult.userInfo;
            String routingHeader = dlResult.routing;

            JSONArray configs;
            try {
                // A body that is not a JSON array ends the update before anything is written.
                configs = new JSONArray(bodyClean);
            } catch (JSONException e) {
                return;
            }

            JSONArray filtered = new JSONArray();
            int len = configs.length();
            for (int i = 0; i < len; i++) {
                JSONObject config = configs.optJSONObject(i);
                if (config == null) continue;
                // Entries that are not objects, blackhole outbounds and configs without an
                // outbounds array are dropped; if nothing remains, the update stops.
                if (NetworkTextUtils.isBlackholeOutbound(config) || config.optJSONArray("outbounds") == null) {
                    continue;
                }
                filtered.put(config);
            }
            if (filtered.length() == 0) return;

            // The subscription URL may have changed while fetching
            File urlFile = new File(context.getFilesDir(), "sub-url.txt");
            if (!urlFile.exists()) urlFile = null;
            String fileUrl = null;
            if (urlFile != null) {
                fileUrl = Strings.trim(Files.read(urlFile)).toString();
            }
            if (!Strings.equals(fileUrl, urlStr)) return;

            if (routingHeader != null) {
                Files.write(new File(context.getFilesDir(), "sub-routing.txt"), routingHeader);
            }
            // Takes the digits after "expire=" in the user-info header, so "upload=0;
            // expire=12345" yields 12345; with no match, the cache stores JSON null.
            Matcher expireMatch = Pattern.compile("expire=(\\d+)").matcher(expireHeader != null ? expireHeader : "");
            Object expire = null;
            if (expireMatch.find()) {
                String expireStr = expireMatch.group(1);
                if (expireStr != null) {
                    expire = Strings.toLongOrNull(expireStr);
                }
            }

            String subKey = NetworkTextUtils.sha256Prefix(urlStr);
            JSONObject cacheObj = new JSONObject()
                .put("key", subKey)
                .put("configs", filtered)
                .put("expire", expire != null ? expire : JSONObject.NULL);
            Files.write(cacheFile, cacheObj.toString());

            new File(context.getFilesDir(), "key-dead.txt").delete();

            File titleFile = new File(context.getFilesDir(), "current-title.txt");
            if (!titleFile.exists()) titleFile = null;
            String savedTitle = null;
            if (titleFile != null) {
                savedTitle = Strings.trim(Files.read(titleFile)).toString();
            }
            String title = savedTitle != null ? savedTitle : "";
            File configFile = new File(context.getFilesDir(), "current.json");
            // The active config is replaced only when a title is saved and current.json already
            // exists; remarks are compared after stripping flag emoji.
            if (title.length() > 0 && configFile.exists()) {
                int flen = filtered.length();
                for (int i = 0; i < flen; i++) {
                    JSONObject config = filtered.optJSONObject(i);
                    if (config == null) continue;
                    String name = config.optString("remarks");
                    name = NetworkTextUtils.stripFlagEmoji(name);
                    if (!Strings.equals(name, title)) continue;

                    // titleFile is non-null here because the non-empty title came from it;
                    // rereading it just before the write means a title changed meanwhile blocks
                    // the overwrite, and only the first matching config is considered.
                    String currentSavedTitle = Strings.trim(Files.read(titleFile)).toString();
                    if (Strings.equals(currentSavedTitle, title)) {
                        Files.write(configFile, config.toString());
                    }
                    break;
                }
            }

            VpnLogger.INSTANCE.info(context, "подписка обновлена в фоне");

        } catch (Exception e) {
            String exName = e.getClass().getSimpleName();
            String subErrMsg = "подписка в фоне: " + exName;
            VpnLogger.INSTANCE.error(context, subErrMsg, null);
        }
    }

}
