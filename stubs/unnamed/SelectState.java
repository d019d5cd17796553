// Stand-in for the coroutine library's select instance (library internals, not served by any registry).
package unnamed;

public class SelectState {
    public Object result;
    public Object disposable;
}
