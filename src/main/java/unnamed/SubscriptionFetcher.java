package unnamed;

import android.content.Context;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class SubscriptionFetcher {
    /**
     * Inside the VPN service the request may fall back to the phone's network when the tunnel does
     * not answer. Elsewhere (the background job) it goes the default way once.
     */
    public static Object fetch(final Context context, final String url, final ResponseHandler handler) throws IOException {
        if (context instanceof ConcordVpnService) {
            return ((ConcordVpnService) context).fetchWithFallback(url, handler);
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(false);
        return handler.handle(connection);
    }
}
