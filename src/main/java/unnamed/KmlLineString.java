/*
 * Serializable KML LineString that carries a coordinate list. Its equality, hash and text form all
 * derive from that list alone.
 */
package unnamed;

import java.util.Objects;
import java.util.List;

@DefaultImplementation
@XmlElement(
        value = "LineString",
        namespace = "http://www.opengis.net/kml/2.2",
        prefix = ""
)
public final class KmlLineString {
    public static final LineStringSerializer Companion = new LineStringSerializer();
    public final List coordinates;

    /**
     * Bit 0 of seen0 marks coordinates as present. A seen0 of 0 raises the serializer's
     * missing-field error, while 1 stores the list.
     */
    public KmlLineString(int seen0, List coordinates) {
        if (1 != (seen0 & 1)) {
            SerializationUtil.throwMissingFieldException(seen0, 1, LineStringSerializerDesc.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.coordinates = coordinates;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof KmlLineString)) {
            return false;
        } else {
            KmlLineString that = (KmlLineString) other;
            if (Objects.equals(this.coordinates, that.coordinates)) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.coordinates.hashCode();
    }

    @Override
    public final String toString() {
        return "LineString(coordinates=" + this.coordinates + ")";
    }
}
