// Stand-in for AppCompat's resources caches (library internals, not served by any registry).
package unnamed;

import android.util.TypedValue;

import java.util.WeakHashMap;

public abstract class ResourcesCache {
    public static final Object CACHE_LOCK = new Object();
    public static final WeakHashMap COLOR_STATE_CACHE = new WeakHashMap();
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
}
