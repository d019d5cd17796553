// Stand-in for the event status names (library internals, not served by any registry).
package unnamed;

public abstract class EventNames {
    public static String nameOf(final int status) {
        return String.valueOf(status);
    }
}
