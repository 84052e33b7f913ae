/*
 * Holds one LinearRing and is built by a serializer-style constructor that checks a bit mask of
 * the fields seen during decoding. Equality compares the ring with Objects.equals, the hash comes
 * from the ring's coordinates, and toString embeds the ring.
 */
package unnamed;

import java.util.Objects;

@DefaultImplementation
public final class Boundary{
    public static final SerializerHolder3 Companion = new SerializerHolder3();
    public final LinearRing linearRing;

    /**
     * seenFields is a bit mask, and bit 0 stands for linearRing: a mask of 1 or 3 passes, while 0
     * or 2 reports the missing field.
     */
    public Boundary(int seenFields, LinearRing linearRing) {
        super();
        // linearRing is required
        if (1 != (seenFields & 1)) {
            SerializationErrors.throwMissingFieldException(seenFields, 1, BoundarySerializer.INSTANCE.getDescriptor());
            // throw null ends this branch even if the helper ever returned; in that case it raises
            // a NullPointerException.
            throw null;
        }
        this.linearRing = linearRing;
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof Boundary)) {
            return false;
        } else {
            Boundary other = (Boundary)o;
            if(!Objects.equals(this.linearRing, other.linearRing)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the ring's coordinates, not from the ring object itself.
        return this.linearRing.coordinates.hashCode();
    }

    @Override
    public final String toString() {
        return "Boundary(linearRing=" + this.linearRing + ")";
    }
}
