// Stand-in for the shared_preferences plugin's DataStore holder (library internals, not served by any registry).
package unnamed;

public interface SharedPreferencesStore {
}
