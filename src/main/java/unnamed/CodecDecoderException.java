package unnamed;

import android.media.MediaCodec;

/** Thrown when a failure occurs in a MediaCodec. */
public class CodecDecoderException extends vx7 {

  public CodecDecoderException(IllegalStateException e, CodecInfo codecInfo) {
    // A null codecInfo gives the message "Decoder failed: null".
    super(
        "Decoder failed: " + (codecInfo == null ? null : codecInfo.name),
        e);
    // Only MediaCodec.CodecException carries a platform error code. Any other
    // IllegalStateException records 0.
    errorCode =
        (e instanceof MediaCodec.CodecException)
            ? ((MediaCodec.CodecException) e).getErrorCode()
            : 0;
  }

  /** The codec error code, or 0 if not available. */
  public final int errorCode;
}
