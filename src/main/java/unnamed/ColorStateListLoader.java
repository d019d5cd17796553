/*
 * Resolves a ColorStateList for a context and caches lists parsed from color XML, keyed by
 * resources and theme, in the shared ResourcesCache map. A lookup under CACHE_LOCK returns a
 * stored entry only while its configuration and theme still match, and drops it otherwise. On a
 * miss the resource is resolved into a per-thread TypedValue. Non-color-int values are parsed by
 * ColorXmlParser, and anything that yields null falls back to Resources.getColorStateList, whose
 * result is not stored.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public abstract class ColorStateListLoader {

    public static ColorStateList getColorStateList(Context context, int resId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThemedResourcesKey cacheKey = new ThemedResourcesKey(resources, theme);

        ColorStateList cached = null;
        synchronized (ResourcesCache.CACHE_LOCK) {
            SparseArray sparseArray = (SparseArray) ResourcesCache.COLOR_STATE_CACHE.get(cacheKey);
            if (sparseArray != null && sparseArray.size() > 0) {
                CachedColorEntry entry = (CachedColorEntry) sparseArray.get(resId);
                if (entry != null) {
                    boolean configMatch = entry.configuration.equals(resources.getConfiguration());
                    // A null theme matches only an entry whose themeHash is 0, and a non-null
                    // theme must match by hashCode.
                    boolean themeMatch = (theme == null && entry.themeHash == 0) || (theme != null && entry.themeHash == theme.hashCode());
                    if (configMatch && themeMatch) {
                        cached = entry.value;
                    } else {
                        // The stale entry is removed so the path below rebuilds the list and
                        // stores it again.
                        sparseArray.remove(resId);
                    }
                }
            }
        }

        if (cached != null) {
            return cached;
        }

        // The TypedValue is reused within each thread, so a lookup does not allocate one each call
        // and threads never share one.
        ThreadLocal<TypedValue> threadLocal = ResourcesCache.TYPED_VALUE;
        TypedValue typedValue = threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        resources.getValue(resId, typedValue, true);

        // Plain color values (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT) are left to the framework
        if (typedValue.type >= 28 && typedValue.type <= 31) {
            cached = null;
        } else {
            XmlResourceParser parser = resources.getXml(resId);
            try {
                cached = ColorXmlParser.parse(resources, parser, theme);
            } catch (Exception e) {
                // A parse failure is logged and treated as null, so the framework call below still
                // produces a result.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                cached = null;
            } finally {
                parser.close();
            }
        }

        if (cached == null) {
            cached = resources.getColorStateList(resId, theme);
        } else {
            // The lock is taken again because parsing ran outside it. Another thread may have
            // stored this resId in the meantime, and SparseArray.append then replaces that entry
            // rather than duplicating it.
            synchronized (ResourcesCache.CACHE_LOCK) {
                WeakHashMap weakHashMap = ResourcesCache.COLOR_STATE_CACHE;
                SparseArray sparseArray2 = (SparseArray) weakHashMap.get(cacheKey);
                if (sparseArray2 == null) {
                    sparseArray2 = new SparseArray();
                    weakHashMap.put(cacheKey, sparseArray2);
                }
                sparseArray2.append(resId, new CachedColorEntry(cached, cacheKey.resources.getConfiguration(), theme));
            }
        }

        return cached;
    }
}
