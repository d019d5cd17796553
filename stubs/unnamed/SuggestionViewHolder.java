// Stand-in for AppCompat's search suggestion row holder (library internals, not served by any registry).
package unnamed;

import android.view.View;

public final class SuggestionViewHolder {
    public SuggestionViewHolder(final View view) {
    }
}
