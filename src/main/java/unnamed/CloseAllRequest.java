/*
 * Request whose completion is created with it and never replaced; it prints as RequestCloseAll.
 */
package unnamed;

public final class CloseAllRequest extends RequestBase {
    @Override
    public final String toString() {
        return "RequestCloseAll";
    }

    public final Completion completion = new Completion();
}
