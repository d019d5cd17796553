/*
 * Carries a version number and three strings and writes them into a Parcel as one object with
 * field ids 1 to 4.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SignedTokenParcel extends ParcelableBase {
    public static final Parcelable.Creator<SignedTokenParcel> CREATOR = new ParcelCreator(0);

    public final int version;

    public final String nonce;

    public final String signature;

    public final String payload;

    public SignedTokenParcel(int version, String nonce, String signature, String payload) {
        this.version = version;
        this.nonce = nonce;
        this.signature = signature;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position from beginObject is passed to finishObject after the last field, so
        // every field write must stay between these two calls.
        int startPos = ParcelWriter.beginObject(20293, parcel);
        // writeInt writes no field header, so the header for field 1 with size 4 is written first.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeString(parcel, 2, this.nonce);
        ParcelWriter.writeString(parcel, 3, this.signature);
        ParcelWriter.writeString(parcel, 4, this.payload);
        ParcelWriter.finishObject(startPos, parcel);
    }
}
