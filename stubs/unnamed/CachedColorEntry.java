// Stand-in for AppCompat's cached color state list (library internals, not served by any registry).
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class CachedColorEntry {
    public final ColorStateList value;
    public final Configuration configuration;
    public final int themeHash;

    public CachedColorEntry(final ColorStateList value, final Configuration configuration, final Resources.Theme theme) {
        this.value = value;
        this.configuration = configuration;
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
