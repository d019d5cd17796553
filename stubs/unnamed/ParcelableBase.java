// Stand-in for Play services' safe-parcelable base (library internals, not served by any registry).
package unnamed;

import android.os.Parcelable;

public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
