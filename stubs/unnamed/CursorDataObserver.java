// Stand-in for AppCompat's cursor adapter data-set observer (library internals, not served by any registry).
package unnamed;

import android.database.DataSetObserver;

public class CursorDataObserver extends DataSetObserver {
}
