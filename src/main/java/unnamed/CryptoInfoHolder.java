/*
 * Holds a MediaCodec.CryptoInfo created once per instance, together with mutable sample-count,
 * offset, timestamp and flag fields.
 */
package unnamed;

import android.media.MediaCodec;

public final class CryptoInfoHolder {
    public final MediaCodec.CryptoInfo cryptoInfo;
    public int numSubSamples;
    public int offset;
    public long timestamp;
    public int flags;

    public CryptoInfoHolder() {
        this.cryptoInfo = new MediaCodec.CryptoInfo();
    }
}
