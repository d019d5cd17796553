package unnamed;

import com.priravex.concord.vpn.ConcordVpnService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the subscription key as JSON {"key": url} and returns KeyValue(code, body). A server
 * that answers 404 or 405 to the POST is asked again with ?key= (Mapper kind 2).
 */
public final class KeyStatusHandler implements ResponseHandler {
    public final String url;

    public KeyStatusHandler(final int kind, final ConcordVpnService service, final String url) {
        this.url = url;
    }

    @Override
    public final Object handle(final HttpURLConnection connection) throws IOException {
        final String json;
        try {
            json = new JSONObject().put("key", url).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return ConcordVpnService.readResponse(connection);
    }
}
