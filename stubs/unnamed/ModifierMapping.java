// Stand-in for the Flutter embedding's modifier mapping (library internals, not served by any registry).
package unnamed;

public class ModifierMapping {
    public ModifierMapping(final int mask, final ModifierEntry[] keys) {
    }
}
