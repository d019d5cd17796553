// Stand-in for the future adapter's resolver, which attaches a completer (library internals, not served by any registry).
package unnamed;

public interface Callback {
    Object attachCompleter(FutureCompleter completer);
}
