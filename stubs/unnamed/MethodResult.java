// Stand-in for the Flutter embedding's MethodChannel.Result: how a method call is answered, once.
package unnamed;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
