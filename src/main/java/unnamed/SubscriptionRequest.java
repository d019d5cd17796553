package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Asks for the subscription as the app of this version. The "routing" header carries the routing
 * profile (sub-routing.txt) and "subscription-userinfo" the expire= date; both are read whatever the
 * status, the body only for 200. Returns KeyValue(code, body).
 */
public final class SubscriptionRequest implements ResponseHandler {
    public final String versionName;
    public final ValueHolder routing;
    public final ValueHolder userInfo;

    public SubscriptionRequest(final Context context, final String versionName, final ValueHolder routing, final ValueHolder userInfo) {
        this.versionName = versionName;
        this.routing = routing;
        this.userInfo = userInfo;
    }

    @Override
    public final Object handle(final HttpURLConnection connection) throws IOException {
        connection.setRequestProperty("User-Agent", "Concord/" + versionName);
        final int code = connection.getResponseCode();
        routing.value = connection.getHeaderField("routing");
        userInfo.value = connection.getHeaderField("subscription-userinfo");
        final String body = code == 200 ? NetworkTextUtils.readBodyLimited(connection) : "";
        return new KeyValue(code, body);
    }
}
