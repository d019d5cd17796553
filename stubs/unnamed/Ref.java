// Stand-in for Kotlin's object reference box (library internals, not served by any registry).
package unnamed;

import java.io.Serializable;

public final class Ref implements Serializable {
    public Object value;
}
