/*
 * A Parcelable pair of a label and an index, written in a tagged-field layout. writeToParcel opens
 * an object header, writes field 1 as a string and field 2 as an int, then closes the object at
 * the saved header position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableValue extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableValue> CREATOR = new ParcelCreator((byte) 7);
    public final String label;
    public final int index;

    public ParcelableValue(String label, int index) {
        this.label = label;
        this.index = index;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = ParcelFieldWriter.beginObject(parcel, 20293);
        ParcelFieldWriter.writeString(parcel, 1, this.label);
        // The header for field 2 declares a 4-byte payload, which matches the single writeInt that
        // follows.
        ParcelFieldWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.index);
        ParcelFieldWriter.finishObject(parcel, headerPosition);
    }
}
