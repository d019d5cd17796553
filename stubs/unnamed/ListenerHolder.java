// Stand-in for the media player's listener set entry (library internals, not served by any registry).
package unnamed;

import java.util.Set;

public final class ListenerHolder {
    public Object listener;
    public Set<Integer> flags;
    public boolean released;
    public boolean iterationPending;
}
