// Stand-in for the provider of plugin preferences and camera environments (library internals, not served by any registry).
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

public class PrefsProvider {
    public PrefsProvider(final Object environment) {
    }

    public static SharedPreferences getSharedPreferences(final PrefsProvider provider, final SharedPreferencesPigeonOptions options) {
        return null;
    }
}
