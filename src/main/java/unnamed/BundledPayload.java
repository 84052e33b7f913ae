/*
 * Parcelable value holding a sequence id, data bytes, tag, extras, code, expiry time and label,
 * with a ParcelCreator built with selector 17 as its CREATOR. writeToParcel writes fields numbered
 * 1 to 7 between a header opened and closed with the same token.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundledPayload extends BaseMetadata {
  public static final Parcelable.Creator<BundledPayload> CREATOR =
      new ParcelCreator((byte) 17);
  public final long sequenceId;
  public byte[] data;
  public final String tag;
  public final Bundle extras;
  public final int code;
  public final long expiryTime;
  public String label;

  public BundledPayload(long sequenceId, byte[] data, String tag, Bundle extras,
                        int code, long expiryTime, String label) {
    this.sequenceId = sequenceId;
    this.data = data;
    this.tag = tag;
    this.extras = extras;
    this.code = code;
    this.expiryTime = expiryTime;
    this.label = label;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int token = CoroutineScopeUtils.beginHeader(out, 20293);
    // Primitive fields need an explicit header giving their size before the raw value: 8 bytes for
    // a long and 4 for an int.
    CoroutineScopeUtils.writeFieldHeader(out, 1, 8);
    out.writeLong(this.sequenceId);
    CoroutineScopeUtils.writeByteArray(out, 2, this.data);
    CoroutineScopeUtils.writeString(out, 3, this.tag);
    CoroutineScopeUtils.writeBundle(out, 4, this.extras);
    CoroutineScopeUtils.writeFieldHeader(out, 5, 4);
    out.writeInt(this.code);
    CoroutineScopeUtils.writeFieldHeader(out, 6, 8);
    out.writeLong(this.expiryTime);
    CoroutineScopeUtils.writeString(out, 7, this.label);
    CoroutineScopeUtils.finishHeader(out, token);
  }
}
