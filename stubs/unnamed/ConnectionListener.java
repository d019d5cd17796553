// Stand-in for the Flutter embedding's EventChannel.EventSink: the stream of VPN states to the Dart side.
package unnamed;

import java.util.Map;

public interface ConnectionListener {
    void onStateChanged(Map state);
}
