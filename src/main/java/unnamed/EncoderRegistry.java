/*
 * Keeps two maps: encoders by type and keys by EditStep. encode writes a ScanResult through the
 * encoder stored for ScanResult.class, and unregister drops an EditStep's key and then the encoder
 * stored under that key.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class EncoderRegistry {
    public final HashMap encoders;
    public final HashMap keyMap;

    public EncoderRegistry() {
        this.encoders = new HashMap();
        this.keyMap = new HashMap();
    }

    public final void encode(ScanResult object, ByteArrayOutputStream outputStream) throws IOException {
        Object defaultEncoder = EncodingContext.DEFAULT_ENCODER;
        EncodingContext encoderContext = new EncodingContext(outputStream, this.encoders, this.keyMap);
        // A stored value that is not a MessageEncoder fails here with ClassCastException; an
        // absent one leads to the EncodingException below.
        Encoder encoder = (MessageEncoder) this.encoders.get(ScanResult.class);
        if (encoder != null) {
            encoder.encode(object, encoderContext);
            return;
        }
        String valueOf = String.valueOf(ScanResult.class);
        String concat = "No encoder for ".concat(valueOf);
        throw new EncodingException(concat);
    }

    public final void unregister(EditStep bool) {
        // The key has to be read before its mapping is removed; if bool has no mapping, key is
        // null and the later remove targets the null key.
        Object key = this.keyMap.get(bool);
        Object d = this.keyMap;
        FormatUtil.checkNotNull(d);
        ((HashMap) d).remove(bool);
        Object d2 = this.encoders;
        FormatUtil.checkNotNull(d2);
        ((HashMap) d2).remove(key);
    }

    public EncoderRegistry(HashMap encoders, HashMap keyMap) {
        this.encoders = encoders;
        this.keyMap = keyMap;
    }
}
