// Stand-in for Play services' safe-parcel writer (library internals, not served by any registry).
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelWriter {
    public static int beginObject(final int id, final Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObject(final int start, final Parcel parcel) {
        final int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void endObject(final int start, final Parcel parcel) {
        finishObject(start, parcel);
    }

    public static void writeHeader(final Parcel parcel, final int id, final int size) {
        // Always packs the size into the high 16 bits, unlike Play services, which writes a
        // separate size int when the size is 0xFFFF or more.
        parcel.writeInt(size << 16 | id);
    }

    public static void writeString(final Parcel parcel, final int id, final String value) {
        if (value != null) {
            final int start = beginObject(id, parcel);
            parcel.writeString(value);
            finishObject(start, parcel);
        }
    }

    public static void writeParcelable(final Parcel parcel, final int id, final Parcelable value, final int flags) {
        if (value != null) {
            final int start = beginObject(id, parcel);
            value.writeToParcel(parcel, flags);
            finishObject(start, parcel);
        }
    }
}
