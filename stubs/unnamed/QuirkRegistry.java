// Stand-in for the camera library's quirk lookup (library internals, not served by any registry).
package unnamed;

public abstract class QuirkRegistry {
    public static final QuirkList QUIRKS = new QuirkList();

    public static QuirkList all() {
        return QUIRKS;
    }

    public static QuirkList instance() {
        return QUIRKS;
    }
}
