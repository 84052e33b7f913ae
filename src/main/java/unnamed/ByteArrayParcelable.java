/*
 * Holds a private copy of a byte array with two int values and writes all three as numbered fields
 * of a parcel, framed by an object header; the static CREATOR handles the reverse direction.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ByteArrayParcelable
  extends BaseMetadata
{
  public static final Parcelable.Creator<ByteArrayParcelable> CREATOR;
  public final byte[] data;
  public final int flags;
  public final int obfuscatedPeerPid;

  static
  {
    CREATOR = new ByteArrayParcelableCreator((byte)28);
  }

  public ByteArrayParcelable(byte[] bytes, int peerPid, int flagValue)
  {
    obfuscatedPeerPid = peerPid;
    byte[] copy;
    // The copy keeps later changes to the caller's array out of data; a null input stays null.
    if (bytes == null)
      copy = null;
    else
      copy = Arrays.copyOf(bytes, bytes.length);
    data = copy;
    flags = flagValue;
  }

  public ByteArrayParcelable()
  {
    this(null, 1, 1);
  }

  @Override
  public final void writeToParcel(Parcel parcel, int parcelFlags)
  {
    // The value returned here must be passed to finishObjectHeader after every field has been
    // written.
    int header = CoroutineScopeUtils.beginObjectHeader(parcel, 20293);
    CoroutineScopeUtils.writeHeader(parcel, 1, 4);
    parcel.writeInt(obfuscatedPeerPid);
    CoroutineScopeUtils.writeByteArray(parcel, 2, data);
    CoroutineScopeUtils.writeHeader(parcel, 3, 4);
    parcel.writeInt(flags);
    CoroutineScopeUtils.finishObjectHeader(parcel, header);
  }
}
