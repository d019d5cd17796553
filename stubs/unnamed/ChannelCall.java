// Stand-in for the Flutter embedding's MethodCall: the method name and its arguments from the Dart side.
package unnamed;

import java.util.Map;

public final class ChannelCall {
    public final String method;
    public final Object arguments;

    public ChannelCall(final String method, final Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(final String key) {
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
