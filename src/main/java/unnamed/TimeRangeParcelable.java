/*
 * Immutable value holding start and end times, a validity flag, a Bundle and a tag. It is written
 * to a Parcel through CoroutineScopeUtils calls in a fixed order.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRangeParcelable extends ParcelableBase {

    public final long startTime;

    public final long endTime;

    public final boolean isValid;

    public final Bundle extras;

    public final String tag;

    public TimeRangeParcelable(long startTime, long endTime, boolean isValid, Bundle extras, String tag) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isValid = isValid;
        this.extras = extras;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value from J goes to N only after every field is written. The widths 8, 8 and 4
        // passed to F match the long, long and int writes that follow, and isValid is written as 1
        // or 0.
        int start = CoroutineScopeUtils.J(parcel, 20293);
        CoroutineScopeUtils.F(parcel, 1, 8);
        parcel.writeLong(startTime);
        CoroutineScopeUtils.F(parcel, 2, 8);
        parcel.writeLong(endTime);
        CoroutineScopeUtils.F(parcel, 3, 4);
        parcel.writeInt(isValid ? 1 : 0);
        CoroutineScopeUtils.r(parcel, 7, extras);
        CoroutineScopeUtils.z(parcel, 8, tag);
        CoroutineScopeUtils.N(parcel, start);
    }

  public static final Parcelable.Creator<TimeRangeParcelable> CREATOR = new ParcelableCreator((byte) 8);
}
