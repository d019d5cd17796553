// Stand-in for the Flutter embedding's method-call handler.
package unnamed;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public interface Handler2 {
    void onMethodCall(ChannelCall methodCall, MethodResult methodResult) throws IOException, NoSuchAlgorithmException;
}
