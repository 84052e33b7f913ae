/*
 * Value type for an optional line color and width, either of which may be null. equals and
 * hashCode compare both fields with nulls allowed, and Companion is one shared LineStyleCompanion.
 */
package unnamed;

import java.util.Objects;

@DefaultImplementation
@i84("LineStyle")
public final class LineStyle2 {

    public final Integer color;
    public final Float width;

    // Bit 0 of seen marks a given color, bit 1 a given width.
    public LineStyle2(int seen, Integer color,
        Float width) {
        // For example, seen 1 keeps color and turns any given width into null, seen 3 keeps both,
        // and seen 0 leaves both null.
        if ((seen & 1) == 0) {
            this.color = null;
        } else {
            this.color = color;
        }
        if ((seen & 2) == 0) {
            this.width = null;
        } else {
            this.width = width;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LineStyle2)) {
            return false;
        }
        LineStyle2 otherLineStyle = (LineStyle2) object;
        if (!Objects.equals(this.color, otherLineStyle.color)) {
            return false;
        }
        if (!Objects.equals(this.width, otherLineStyle.width)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int colorHashCode = this.color == null ? 0 : this.color.hashCode();
        Float width = this.width;
        // Each null field contributes 0, so a style with no color and no width hashes to 0.
        return (31 * colorHashCode) + (width != null ? width.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LineStyle(color=" + this.color + ", width=" + this.width + ")";
    }

    public static final LineStyleCompanion Companion = new LineStyleCompanion();
}
