/*
 * Codec decoder exception that carries an IllegalStateException together with its codec info.
 */
package unnamed;

public final class IllegalStateWrapper extends CodecDecoderException {
    public IllegalStateWrapper(IllegalStateException illegalStateException, CodecInfo codecInfo) {
        super(illegalStateException, codecInfo);
    }
}
