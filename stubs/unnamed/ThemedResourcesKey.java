// Stand-in for AppCompat's resources-and-theme cache key (library internals, not served by any registry).
package unnamed;

import android.content.res.Resources;

public final class ThemedResourcesKey {
    public final Resources resources;

    public ThemedResourcesKey(final Resources resources, final Resources.Theme theme) {
        this.resources = resources;
    }
}
