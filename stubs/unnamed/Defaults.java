// Stand-in for the collection library's immutable list base and its shared defaults (library internals, not served by any registry).
package unnamed;

import java.util.AbstractList;

public abstract class Defaults extends AbstractList {
    public static final DefaultValue VALUE = new DefaultValue();

    public static ListBuilder builder() {
        return new ListBuilder();
    }

    public abstract boolean isPartial();
}
