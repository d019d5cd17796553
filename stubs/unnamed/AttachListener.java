// Stand-in for the Flutter embedding's renderer attach listener (library internals, not served by any registry).
package unnamed;

public interface AttachListener {
    void onAttach();

    void onDetach();
}
