/*
 * Saved view state that holds one nested Parcelable next to the base state. The Parcel constructor
 * reads what writeToParcel writes, in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedViewState
extends AbstractSavedState {
    public static final Parcelable.Creator<SavedViewState> CREATOR = new ParcelableCreatorDispatcher((byte)9);
    public Parcelable content;

    public SavedViewState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // When no loader is given, NestedStateOwner's class loader is used, so the nested
        // Parcelable can still be rebuilt.
        ClassLoader loader = classLoader == null ? NestedStateOwner.class.getClassLoader() : classLoader;
        this.content = parcel.readParcelable(loader);
    }

    public SavedViewState(Parcelable parcelable) {
        // Leaves content null until a caller sets it before saving.
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        super.writeToParcel(parcel, n);
        // Must follow the base state's write, because the Parcel constructor reads the base state
        // first.
        parcel.writeParcelable(this.content, 0);
    }
}
