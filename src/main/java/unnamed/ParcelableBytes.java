/*
 * Wraps a byte array for Parcel transport. writeToParcel stores the array as field 2 between a
 * header that is opened and then closed, and CREATOR, a ParcelCreator built with selector 5,
 * handles reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableBytes extends BaseMetadata {
    public static final Parcelable.Creator<ParcelableBytes> CREATOR = new ParcelCreator((byte) 5);
    public final byte[] data;

    public ParcelableBytes(byte[] data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to endHeader after all fields are written.
        int start = CoroutineScopeUtils.beginHeader(parcel, 20293);
        CoroutineScopeUtils.writeByteArray(parcel, 2, data);
        CoroutineScopeUtils.endHeader(parcel, start);
    }
}
