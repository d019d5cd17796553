// Stand-in for AppCompat's cursor adapter content observer (library internals, not served by any registry).
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public class CursorContentObserver extends ContentObserver {
    public CursorContentObserver(final Handler handler) {
        super(handler);
    }
}
