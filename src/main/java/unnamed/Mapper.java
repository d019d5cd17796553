package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class Mapper implements ResponseHandler {
    public final int kind;
    public final Object target;

    public Mapper(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object handle(final HttpURLConnection connection) throws IOException {
        // Kind 2: a plain GET, read as KeyValue(code, body).
        if (kind == 2) {
            return ConcordVpnService.readResponse(connection);
        }
        // Kind 14: the background job asks for the subscription the same way the service does.
        final Context context = (Context) target;
        final String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
        final ValueHolder routing = new ValueHolder();
        final ValueHolder userInfo = new ValueHolder();
        final KeyValue reply = (KeyValue) new SubscriptionRequest(context, versionName, routing, userInfo).handle(connection);
        return new FetchResult(((Number) reply.key).intValue(), (String) reply.value, (String) userInfo.value, (String) routing.value);
    }

    // The bundled async-function path maps a value through a Mapper; none of these kinds changes it.
    public final Object map(final Object value) {
        return value;
    }
}
