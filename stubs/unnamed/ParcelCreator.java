// Stand-in for Play services' safe-parcelable creator (library internals, not served by any registry).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    public ParcelCreator(final int kind) {
    }

    @Override
    public Object createFromParcel(final Parcel parcel) {
        return null;
    }

    @Override
    public Object[] newArray(final int size) {
        return new Parcelable[size];
    }
}
