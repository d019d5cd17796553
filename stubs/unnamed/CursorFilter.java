// Stand-in for AppCompat's cursor adapter filter (library internals, not served by any registry).
package unnamed;

import android.widget.Filter;

public final class CursorFilter extends Filter {
    public CursorListAdapter adapter;

    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {
        return new FilterResults();
    }

    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {
    }
}
