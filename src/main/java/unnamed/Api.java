package unnamed;

import android.content.Context;

import java.io.IOException;

public abstract class Api {
    // The system property concord.api (e.g. -Dconcord.api=http://127.0.0.1:8080/api) points the
    // app's API at another server.
    public static String host(final Context context) {
        return System.getProperty("concord.api", "https://api.example/api");
    }

    // Returns the HTTP status; a network failure throws, so the caller keeps the body to retry.
    public static Object post(final Context context, final String url, final Payload payload) throws IOException {
        return SubscriptionFetcher.fetch(context, url, payload);
    }
}
