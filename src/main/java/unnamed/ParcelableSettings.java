/*
 * A Parcelable settings value with an alpha, a count, an index, an enabled flag and nested extra
 * data, which CREATOR rebuilds from a parcel. writeToParcel opens a header, writes each field
 * under its own id from 2 to 6, and closes the header with the start position it was given.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings extends BaseMetadata {
    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new ParcelCreator((byte) 24);
    public final float alpha;
    public final int count;
    public final int index;
    public final boolean enabled;
    public final ExtraData extra;

    public ParcelableSettings(float alpha, int count, int index, boolean enabled, ExtraData extra) {
        this.alpha = alpha;
        this.count = count;
        this.index = index;
        this.enabled = enabled;
        this.extra = extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectStart = CoroutineScopeUtils.beginObjectHeader(parcel, 20293);
        // Each primitive gets a header with its field id and a size of 4, which matches the 4-byte
        // float or int that follows; the boolean is written as the int 1 or 0 to fit that size.
        CoroutineScopeUtils.writeHeader(parcel, 2, 4);
        parcel.writeFloat(alpha);
        CoroutineScopeUtils.writeHeader(parcel, 3, 4);
        parcel.writeInt(count);
        CoroutineScopeUtils.writeHeader(parcel, 4, 4);
        parcel.writeInt(index);
        CoroutineScopeUtils.writeHeader(parcel, 5, 4);
        parcel.writeInt(enabled ? 1 : 0);
        CoroutineScopeUtils.writeParcelable(parcel, 6, extra, i);
        CoroutineScopeUtils.finishObjectHeader(parcel, objectStart);
    }
}
