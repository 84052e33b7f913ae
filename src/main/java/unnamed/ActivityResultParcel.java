/*
 * Carries an activity result (request code, result code and Intent) through a Parcel.
 * writeToParcel writes the three fields as numbered entries inside one object header, and CREATOR
 * is the Parcelable factory used to rebuild instances.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultParcel extends BaseMetadata {
    public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new ParcelCreator((byte) 12);
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultParcel(int i, int i2, Intent intent) {
        this.requestCode = i;
        this.resultCode = i2;
        this.data = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // headerStart must be passed to finishObjectHeader after every field is written, so all
        // field writes stay between these two calls.
        int headerStart = CoroutineScopeUtils.beginObjectHeader(parcel, 20293);
        CoroutineScopeUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.requestCode);
        CoroutineScopeUtils.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        CoroutineScopeUtils.writeParcelable(parcel, 3, this.data, i);
        CoroutineScopeUtils.finishObjectHeader(parcel, headerStart);
    }
}
