/*
 * Flattens a bundle of string lists, typed items and scalar fields into a Parcel; reading it back
 * is the job of the shared CREATOR, built with variant 11.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableDataBundle implements Parcelable {
    public static final Parcelable.Creator<ParcelableDataBundle> CREATOR = new ApiMetadataCreators((byte) 11);
    public ArrayList extraItems;
    public ArrayList keys;
    public ArrayList values;
    public BundleItem[] items;
    public int version;
    public String title;
    public ArrayList tags;
    public ArrayList records;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order is the wire format: keys, values, items, version, title, tags, records,
        // extraItems; the CREATOR must read the fields back in exactly this order.
        parcel.writeStringList(this.keys);
        parcel.writeStringList(this.values);
        parcel.writeTypedArray(this.items, i);
        parcel.writeInt(this.version);
        parcel.writeString(this.title);
        parcel.writeStringList(this.tags);
        parcel.writeTypedList(this.records);
        parcel.writeTypedList(this.extraItems);
    }
}
