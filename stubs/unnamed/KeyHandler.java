// Stand-in for the Flutter embedding's key event completion (library internals, not served by any registry).
package unnamed;

public interface KeyHandler {
    void complete(boolean handled);
}
