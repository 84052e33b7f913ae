/*
 * Parcelable holding one string, written as field 1 inside a header-framed block; CREATOR is a
 * ConfigCreator selected by the byte 28.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcel extends BaseMetadata
{
    public static final Parcelable.Creator<StringParcel> CREATOR;
    public final String value;
    
    static {
        CREATOR = new ConfigCreator((byte)28);
    }
    
    public StringParcel(final String value) {
        this.value = value;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The field write must stay between beginHeader and finishHeader, which uses the returned
        // value to close the block.
        final int header = CoroutineScopeUtils.beginHeader(parcel, 20293);
        CoroutineScopeUtils.writeString(parcel, 1, this.value);
        CoroutineScopeUtils.finishHeader(parcel, header);
    }
}
