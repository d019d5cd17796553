// Stand-in for Play services' response detail parcel (library internals, not served by any registry).
package unnamed;

import android.os.Parcelable;

public interface DetailParcel extends Parcelable {
}
