/*
 * Parcelable record of a named value with its origin, source info, timestamp and active flag, plus
 * three event settings tied to trigger, timeout and expiry. The copy constructor copies each field
 * by reference. writeToParcel writes every field under its own numeric tag inside an object
 * header, and reading is done by CREATOR, so the tag numbers form the wire contract between the
 * two.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends BaseMetadata {
   public static final Parcelable.Creator<ParcelableRecord> CREATOR;
   public String name;
   public String origin;
   public SourceInfo sourceInfo;
   public long timestamp;
   public boolean active;
   public String eventName;
   public final SettingValue triggerEvent;
   public long triggerTimeout;
   public SettingValue timedOutEvent;
   public final long timeToLive;
   public final SettingValue expiredEvent;

   static {
      // Reading is delegated to this ParcelCreator; the layout it reads is the one writeToParcel
      // below defines.
      CREATOR = new ParcelCreator((byte)1);
   }

   public ParcelableRecord(ParcelableRecord other) {
      // The source is null-checked before any field is read. The copy is shallow, so the
      // SourceInfo and SettingValue objects are shared with the original.
      CharClass.checkNotNull(other);
      this.name = other.name;
      this.origin = other.origin;
      this.sourceInfo = other.sourceInfo;
      this.timestamp = other.timestamp;
      this.active = other.active;
      this.eventName = other.eventName;
      this.triggerEvent = other.triggerEvent;
      this.triggerTimeout = other.triggerTimeout;
      this.timedOutEvent = other.timedOutEvent;
      this.timeToLive = other.timeToLive;
      this.expiredEvent = other.expiredEvent;
   }

   public ParcelableRecord(String name, String origin, SourceInfo sourceInfo, long timestamp, boolean active, String eventName, SettingValue triggerEvent, long triggerTimeout, SettingValue timedOutEvent, long timeToLive, SettingValue expiredEvent) {
      this.name = name;
      this.origin = origin;
      this.sourceInfo = sourceInfo;
      this.timestamp = timestamp;
      this.active = active;
      this.eventName = eventName;
      this.triggerEvent = triggerEvent;
      this.triggerTimeout = triggerTimeout;
      this.timedOutEvent = timedOutEvent;
      this.timeToLive = timeToLive;
      this.expiredEvent = expiredEvent;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The value returned here goes to finishObjectHeader at the end, so every field write must
      // happen between these two calls.
      int header = CoroutineScopeUtils.beginObjectHeader(parcel, 20293);
      // Fields use tags 2 through 12 in order; changing a number breaks agreement with the reader.
      CoroutineScopeUtils.writeString(parcel, 2, this.name);
      CoroutineScopeUtils.writeString(parcel, 3, this.origin);
      CoroutineScopeUtils.writeParcelable(parcel, 4, this.sourceInfo, flags);
      long value = this.timestamp;
      // Fixed-size fields write their own header, here tag 5 with size 8 for the long that
      // follows.
      CoroutineScopeUtils.writeHeader(parcel, 5, 8);
      parcel.writeLong(value);
      // The boolean travels as a 4-byte int, 1 for true and 0 for false, under tag 6.
      int activeFlag = this.active ? 1 : 0;
      CoroutineScopeUtils.writeHeader(parcel, 6, 4);
      parcel.writeInt(activeFlag);
      CoroutineScopeUtils.writeString(parcel, 7, this.eventName);
      CoroutineScopeUtils.writeParcelable(parcel, 8, this.triggerEvent, flags);
      value = this.triggerTimeout;
      CoroutineScopeUtils.writeHeader(parcel, 9, 8);
      parcel.writeLong(value);
      CoroutineScopeUtils.writeParcelable(parcel, 10, this.timedOutEvent, flags);
      value = this.timeToLive;
      CoroutineScopeUtils.writeHeader(parcel, 11, 8);
      parcel.writeLong(value);
      CoroutineScopeUtils.writeParcelable(parcel, 12, this.expiredEvent, flags);
      CoroutineScopeUtils.finishObjectHeader(parcel, header);
   }
}
