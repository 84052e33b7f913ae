/*
 * Value type for a KML Icon element that holds an optional href and is built with a presence mask.
 * Equality and hash code depend only on href, and a null href hashes to 0.
 */
package unnamed;

import java.util.Objects;

@DefaultImplementation
@XmlName(value = "Icon", prefix = "", namespace = "http://www.opengis.net/kml/2.2")
public final class KmlIcon {
    public static final SerializerProvider3 Companion = new SerializerProvider3();
    public final String href;

    /**
     * Bit 0 of i marks href as present: i = 1 keeps str, while i = 0 leaves href null whatever str
     * holds.
     */
    public KmlIcon(int i, String str) {
        if ((i & 1) == 0) {
            this.href = null;
        } else {
            this.href = str;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KmlIcon)) {
            return false;
        }
        KmlIcon kmlIcon = (KmlIcon) obj;
        if (!Objects.equals(this.href, kmlIcon.href)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.href;
        return str == null ? 0 : str.hashCode();
    }

    @Override
    public final String toString() {
        return DialogUtils.concat("Icon(href=", this.href, ")");
    }
}
