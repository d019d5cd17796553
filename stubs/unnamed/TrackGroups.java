// Stand-in for the media player's list of track candidates (library internals, not served by any registry).
package unnamed;

import java.util.ArrayList;

public final class TrackGroups extends ArrayList<Object> {
}
