// Stand-in for an item's display info (library internals, not served by any registry).
package unnamed;

public final class ItemDisplayInfo {
}
