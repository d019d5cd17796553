// Stand-in for the Flutter embedding's modifier key pair (library internals, not served by any registry).
package unnamed;

public class ModifierEntry {
    public ModifierEntry(final long physicalKey, final long logicalKey) {
    }
}
