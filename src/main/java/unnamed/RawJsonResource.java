/*
 * Parcelable holder for a JSON string. It is built directly or by reading a raw resource fully
 * into memory and decoding it as UTF-8. Only json is written to the parcel, as field 2.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class RawJsonResource extends BaseMetadata {
  public static final Parcelable.Creator<RawJsonResource> CREATOR =
      new ParcelCreator((byte) 20);
  public final String json;

  public RawJsonResource(String json) {
    CharClass.checkNotNull(json, "json must not be null");
    this.json = json;
  }

  public static RawJsonResource fromRawResource(Context context, int rawResId) {
    InputStream is = context.getResources().openRawResource(rawResId);
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      AdUtils.copyStream(is, bos, true);
      byte[] bytes = bos.toByteArray();
      // Decoding happens only after the whole stream is read, so multi-byte characters are never
      // split.
      String json = new String(bytes, StandardCharsets.UTF_8);
      return new RawJsonResource(json);
    } catch (IOException e) {
      // Read failures become an unchecked NotFoundException naming the resource id and the
      // IOException text.
      throw new Resources.NotFoundException(
          "Failed to read resource " + rawResId + ": " + e.toString());
    }
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int token = CoroutineScopeUtils.beginHeader(out, 20293);
    CoroutineScopeUtils.writeString(out, 2, json);
    CoroutineScopeUtils.finishHeader(out, token);
  }
}
