// Stand-in for the media player's track selection settings: a list of video track candidates, empty by default (library internals, not served by any registry).
package unnamed;

import java.util.ArrayList;

public final class Settings extends ArrayList<Object> {
    public static final Settings DEFAULT_SETTINGS = new Settings();
}
