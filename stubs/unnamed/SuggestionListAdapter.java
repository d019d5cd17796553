// Stand-in for AppCompat's search suggestions adapter (library internals, not served by any registry).
package unnamed;

import android.view.LayoutInflater;

public abstract class SuggestionListAdapter extends CursorListAdapter {
    public LayoutInflater inflater;
    public int itemLayout;
    public int dropDownLayout;
    public int iconResource;
}
