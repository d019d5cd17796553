// Stand-in for the Flutter embedding's host activity and its channels. The Dart UI is not here: a
// caller acting as the Dart side delivers method calls with callFromDart and reads toDart.
package unnamed;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseActivity extends Activity {
    public final Map<String, Handler2> handlers = new ConcurrentHashMap<>();
    // What the activity sent to the Dart side, in order: [channel, method, arguments] or [channel, event].
    public final List<List<Object>> toDart = new CopyOnWriteArrayList<>();

    public final void setMethodCallHandler(final String channel, final Handler2 handler) {
        handlers.put(channel, handler);
    }

    public final EventSink methodChannel(final String channel) {
        return (method, arguments, callback) -> toDart.add(Arrays.asList(channel, method, arguments));
    }

    public final ConnectionListener stateStream(final String channel) {
        return state -> toDart.add(Arrays.asList(channel, state));
    }

    // As the engine does, an exception thrown by the handler becomes an error reply.
    public final void callFromDart(final String channel, final String method, final Object arguments, final MethodResult result) {
        try {
            handlers.get(channel).onMethodCall(new ChannelCall(method, arguments), result);
        } catch (final Exception e) {
            result.error("error", e.toString(), null);
        }
    }
}
