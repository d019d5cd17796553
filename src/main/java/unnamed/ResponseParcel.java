/*
 * Parcelable that pairs an integer code with a nested detail parcelable, written as one framed
 * object with fields 1 and 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseParcel extends ParcelableBase {
    public static final Parcelable.Creator<ResponseParcel> CREATOR = new ParcelCreator(12);
    public final int code;
    public final DetailParcel detail;

    public ResponseParcel(int code, DetailParcel detail) {
        this.code = code;
        this.detail = detail;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(20293, parcel);
        // Field 1 is written by hand as a header followed by the raw int. Field 2 nests detail and
        // passes flags through to it.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(code);
        ParcelWriter.writeParcelable(parcel, 2, detail, flags);
        ParcelWriter.endObject(start, parcel);
    }
}
