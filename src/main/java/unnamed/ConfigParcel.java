/*
 * Immutable Android parcelable carrying fourteen strings. The constructor stores them as given.
 * writeToParcel writes them as one framed object, with each string under its own field id from 1
 * to 14 in declaration order. Any reader must use the same ids to put each value back into the
 * same field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigParcel extends ParcelableBase {
    /**
     * Android looks this static field up by name when it unparcels the class.
     */
    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ParcelCreator(29);
    public final String field1;
    public final String field2;
    public final String field3;
    public final String field4;
    public final String field5;
    public final String field6;
    public final String field7;
    public final String field8;
    public final String field9;
    public final String field10;
    public final String field11;
    public final String field12;
    public final String field13;
    public final String field14;

    /**
     * Arguments map one-to-one onto the fields, and null strings are stored without any check.
     */
    public ConfigParcel(String field1, String field2, String field3, String field4, String field5,
                        String field6, String field7, String field8, String field9, String field10,
                        String field11, String field12, String field13, String field14) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.field8 = field8;
        this.field9 = field9;
        this.field10 = field10;
        this.field11 = field11;
        this.field12 = field12;
        this.field13 = field13;
        this.field14 = field14;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObject returns the start position, and endObject needs it to close the object's
        // frame; every field written between the two calls belongs to this object.
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeString(parcel, 1, field1);
        ParcelWriter.writeString(parcel, 2, field2);
        ParcelWriter.writeString(parcel, 3, field3);
        ParcelWriter.writeString(parcel, 4, field4);
        ParcelWriter.writeString(parcel, 5, field5);
        ParcelWriter.writeString(parcel, 6, field6);
        ParcelWriter.writeString(parcel, 7, field7);
        ParcelWriter.writeString(parcel, 8, field8);
        ParcelWriter.writeString(parcel, 9, field9);
        ParcelWriter.writeString(parcel, 10, field10);
        ParcelWriter.writeString(parcel, 11, field11);
        ParcelWriter.writeString(parcel, 12, field12);
        ParcelWriter.writeString(parcel, 13, field13);
        ParcelWriter.writeString(parcel, 14, field14);
        // Without this call the frame opened above is left unfinished, and readers cannot find
        // where the object ends.
        ParcelWriter.endObject(start, parcel);
    }
}
