// Stand-in for the Flutter embedding's key action (library internals, not served by any registry).
package unnamed;

public enum KeyAction {
    kDown,
    kUp,
    kRepeat
}
