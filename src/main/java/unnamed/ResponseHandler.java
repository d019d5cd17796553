package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;

// Sends a request on an opened connection and turns the reply into the caller's result.
public interface ResponseHandler {
    Object handle(HttpURLConnection connection) throws IOException;
}
