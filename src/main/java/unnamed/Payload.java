package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

// A JSON body to POST; handling the connection sends it and gives the HTTP status.
public final class Payload implements ResponseHandler {
    public final String json;
    // The bundled media player's event payload names the state holder it comes from.
    public StateHolder source;

    public Payload(final Context context, final String json) {
        this.json = json;
    }

    @Override
    public final Object handle(final HttpURLConnection connection) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    // The bundled log-event listener reports the body it carries.
    public final String getData() {
        return json;
    }
}
