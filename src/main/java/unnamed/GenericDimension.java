/*
 * Immutable width and height pair that can be written to a Parcel, ordered by width and then
 * height, with equality and hashing on the same two fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class GenericDimension extends BaseMetadata implements Comparable {
   public static final Parcelable.Creator<GenericDimension> CREATOR = new ParcelableCreatorDispatcher((byte)10);
   public final int height;
   public final int width;

   public GenericDimension(int width, int height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Height is consulted only when widths are equal, so 3x9 sorts before 4x1 and 4x1 before 4x2;
    * any other type fails the cast with ClassCastException.
    */
   public int compareTo(Object other) {
      GenericDimension dimension = (GenericDimension)other;
      int result;
      if (this.width < dimension.width) {
         result = -1;
      } else if (this.width > dimension.width) {
         result = 1;
      } else if (this.height < dimension.height) {
         result = -1;
      } else if (this.height > dimension.height) {
         result = 1;
      } else {
         result = 0;
      }

      return result;
   }

   public boolean equals(Object other) {
      return other instanceof GenericDimension && this.width == ((GenericDimension)other).width && this.height == ((GenericDimension)other).height;
   }

   public int hashCode() {
      // Agrees with equals; for example 2x3 hashes to 2*31+3 = 65.
      return this.width * 31 + this.height;
   }

   public String toString() {
      int width = this.width;
      int height = this.height;
      // Capacity is both number lengths plus 19 for the prefix and separator plus 1 for the
      // closing parenthesis, so 1920x1080 gives 4+19+4+1 = 28.
      StringBuilder builder = new StringBuilder(String.valueOf(width).length() + 19 + String.valueOf(height).length() + 1);
      AppendHelper.appendPair(builder, "GenericDimension(", width, ", ", height);
      builder.append(')');
      return builder.toString();
   }

   public void writeToParcel(Parcel parcel, int flags) {
      // Width is written as field 1 and height as field 2 inside an object header that is closed
      // only after both are written, so readers depend on these field numbers.
      int header = CoroutineScopeUtils.beginObjectHeader(parcel, 20293);
      CoroutineScopeUtils.writeFieldHeader(parcel, 1, 4);
      parcel.writeInt(this.width);
      CoroutineScopeUtils.writeFieldHeader(parcel, 2, 4);
      parcel.writeInt(this.height);
      CoroutineScopeUtils.finishObjectHeader(parcel, header);
   }
}
