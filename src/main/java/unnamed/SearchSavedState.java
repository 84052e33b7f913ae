/*
 * Saved state that adds an iconified flag after the superclass state. writeToParcel and the Parcel
 * constructor must write and read it in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchSavedState extends EmptyState
{

	public static final Parcelable.Creator<SearchSavedState> CREATOR = new ParcelableCreatorDispatcher((byte) 10);

	public boolean iconified;

	public SearchSavedState(final Parcel source, final ClassLoader loader)
	{
		super(source, loader);
		// Unboxes the Boolean that writeToParcel wrote; a null value here would throw when
		// unboxed.
		this.iconified = (Boolean) source.readValue(null);
	}

	public SearchSavedState(final Parcelable superState)
	{
		super(superState);
	}

	@Override
	public String toString()
	{
		return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified="
			+ this.iconified + "}";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeValue(this.iconified);
	}
}
