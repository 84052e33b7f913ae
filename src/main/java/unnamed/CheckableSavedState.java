/*
 * Carries one checked flag through a view's saved state: writeToParcel appends it as a single byte
 * after the base state, and the Parcel constructor reads it back in that same order, treating any
 * non-zero byte as true.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class CheckableSavedState extends View.BaseSavedState {

    public boolean checked;

    public static final Creator<CheckableSavedState> CREATOR = new TextInputDelegate((byte) 4);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public CheckableSavedState(Parcel in) {
        super(in);
        checked = in.readByte() != 0;
    }

    public CheckableSavedState(Parcelable superState) {
        super(superState);
    }
}
