package io.flutter.plugins.sharedpreferences;

// Stand-in for the shared_preferences plugin's options (which preferences file to use).
public class SharedPreferencesPigeonOptions {
}
