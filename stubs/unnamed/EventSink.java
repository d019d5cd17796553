package unnamed;

// Stand-in for the Flutter embedding's MethodChannel as the activity calls it: invokeMethod towards the Dart side.
public interface EventSink {
    void send(String method, Object arguments, Object callback);
}
