// Stand-in for the media player's load-error data spec (library internals, not served by any registry).
package unnamed;

public final class Config {
    public int dataType;
}
