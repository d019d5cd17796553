package unnamed;

// A subscription reply: status, body (empty unless 200) and the two headers the app keeps.
public final class FetchResult {
    public final int statusCode;
    public final String body;
    public final String userInfo;
    public final String routing;

    public FetchResult(final int statusCode, final String body, final String userInfo, final String routing) {
        this.statusCode = statusCode;
        this.body = body;
        this.userInfo = userInfo;
        this.routing = routing;
    }
}
