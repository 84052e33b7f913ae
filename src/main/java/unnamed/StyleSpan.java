/*
 * Parcelable that pairs a style with the positive length it applies over, written as two numbered
 * parcel fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StyleSpan extends ParcelableBase {
    public static final Parcelable.Creator<StyleSpan> CREATOR = new ParcelCreator((byte) 26);
    public final double length;
    public final ParcelableSettings style;

    public StyleSpan(ParcelableSettings parcelableSettings, double d) {
        // Zero and negative lengths are rejected before any field is set.
        if (d <= 0.0d) {
            MarginInsetsApplier.throwIllegalArgument("A style must be applied to some segments on a polyline.");
        }
        this.style = parcelableSettings;
        this.length = d;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = CoroutineScopeUtils.beginHeader(parcel, 20293);
        CoroutineScopeUtils.writeParcelable(parcel, 2, this.style, i);
        // Field 3 gets an explicit size of 8, the byte width of the double written next.
        CoroutineScopeUtils.writeSizeHeader(parcel, 3, 8);
        parcel.writeDouble(this.length);
        CoroutineScopeUtils.finishHeader(parcel, beginHeader);
    }
}
