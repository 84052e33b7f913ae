/*
 * Runtime instance of TagAnnotation that carries a field tag and always reports the default
 * integer encoding. equals accepts any TagAnnotation with the same tag and the default encoding,
 * whatever its class. hashCode mixes the tag and encoding with fixed constants, so instances that
 * are equal hash alike.
 */
package unnamed;

public final class ProtobufTagAnnotation implements TagAnnotation
{
    public final byte tagNumber;
    
    public ProtobufTagAnnotation(final int n) {
        // The tag is narrowed to a byte, so values above 127 wrap, and 200 is stored as -56.
        this.tagNumber = (byte)n;
    }
    
    @Override
    public final Class annotationType() {
        return TagAnnotation.class;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof TagAnnotation) {
                final TagAnnotation tagAnnotation = (TagAnnotation)o;
                if (this.tagNumber == tagAnnotation.tag() && IntEncoding.DEFAULT.equals(tagAnnotation.intEncoding())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Both parts depend only on the tag, since the encoding is always DEFAULT.
        return (this.tagNumber ^ 0xDE0D66) + (IntEncoding.DEFAULT.hashCode() ^ 0x79AD669E);
    }
    
    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }
    
    @Override
    public final int tag() {
        // Returns the stored byte sign-extended to int.
        return this.tagNumber;
    }
    
    @Override
    public final String toString() {
        final byte tagNumber = this.tagNumber;
        final StringBuilder sb = new StringBuilder();
        sb.append("@com.google.firebase.encoders.proto.Protobuf(tag=");
        sb.append((int)tagNumber);
        sb.append("intEncoding=");
        sb.append(IntEncoding.DEFAULT);
        sb.append(")");
        return sb.toString();
    }
}
