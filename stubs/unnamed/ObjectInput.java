// Stand-in for the shared_preferences plugin's string-list object input (library internals, not served by any registry).
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ObjectInput extends ObjectInputStream {
    public ObjectInput(final InputStream in) throws IOException {
        super(in);
    }
}
