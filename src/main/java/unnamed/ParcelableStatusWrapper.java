/*
 * Parcelable holding a status code with a header and a body, written as numbered fields: 1 for the
 * int code, 2 for the header and 3 for the body.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStatusWrapper extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableStatusWrapper> CREATOR = new ParcelCreator((byte) 16);
    public final int code;
    public final ParcelableHeader header;
    public final ParcelableBody body;

    public ParcelableStatusWrapper(int code, ParcelableHeader header, ParcelableBody body) {
        this.code = code;
        this.header = header;
        this.body = body;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position is passed to finishObjectHeader once every field is written;
        // writeHeader(1, 4) declares field 1 with a 4-byte payload ahead of the int.
        int pos = CoroutineScopeUtils.beginObjectHeader(dest, 20293);
        CoroutineScopeUtils.writeHeader(dest, 1, 4);
        dest.writeInt(this.code);
        CoroutineScopeUtils.writeParcelable(dest, 2, this.header, flags);
        CoroutineScopeUtils.writeParcelable(dest, 3, this.body, flags);
        CoroutineScopeUtils.finishObjectHeader(dest, pos);
    }
}
