package io.flutter.plugins.sharedpreferences;

// Stand-in for the shared_preferences plugin's API registrar: the encoded string-list write the plugin's coroutine re-enters.
public class SharedPreferencesApiRegistrar {
    public Object setEncodedStringList(final String key, final String value, final Object continuation) {
        return null;
    }
}
