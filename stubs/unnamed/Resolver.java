// Stand-in for a package resolver (library internals, not served by any registry).
package unnamed;

import android.content.Context;

import java.util.List;

public abstract class Resolver {
    public static ResolveResult resolve(final String apkPath, final Context context, final List requests, final int minSdk) {
        return null;
    }
}
