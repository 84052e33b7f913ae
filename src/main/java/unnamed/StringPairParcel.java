/*
 * Parcelable holding two strings, written as fields 1 and 2 inside one header-framed block. The
 * static CREATOR is a MultiParcelCreator selected by the byte 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel extends BaseMetadata
{
    public static final Parcelable.Creator<StringPairParcel> CREATOR;
    public final String first;
    public final String second;
    
    static {
        CREATOR = new MultiParcelCreator((byte)6);
    }
    
    public StringPairParcel(final String first, final String second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // beginHeader returns the value that finishHeader needs to close the block, so both string
        // writes must stay between the two calls.
        final int header = CoroutineScopeUtils.beginHeader(parcel, 20293);
        CoroutineScopeUtils.writeString(parcel, 1, this.first);
        CoroutineScopeUtils.writeString(parcel, 2, this.second);
        CoroutineScopeUtils.finishHeader(parcel, header);
    }
}
