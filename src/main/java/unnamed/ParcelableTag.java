/*
 * Parcelable record holding an index, a label and a value. writeToParcel writes them as numbered
 * fields inside an object header, and CREATOR rebuilds instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTag extends BaseMetadata {
   public static final Parcelable.Creator<ParcelableTag> CREATOR = new ParcelableTagCreator((byte)25);
   public final int index;
   public final String label;
   public final String value;

   public ParcelableTag(String label, int index, String value) {
      this.index = index;
      this.label = label;
      this.value = value;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The returned header position must be passed to finishObjectHeader after every field has
      // been written.
      int header = CoroutineScopeUtils.beginObjectHeader(dest, 20293);
      // Field 1 gets an explicit header with size 4, followed by the raw int. The string fields 2
      // and 3 write their own headers, and their numbers must match what CREATOR reads.
      CoroutineScopeUtils.writeHeader(dest, 1, 4);
      dest.writeInt(this.index);
      CoroutineScopeUtils.writeString(dest, 2, this.label);
      CoroutineScopeUtils.writeString(dest, 3, this.value);
      CoroutineScopeUtils.finishObjectHeader(dest, header);
   }
}
