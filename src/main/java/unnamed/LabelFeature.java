package unnamed;

import android.graphics.Paint;

/**
 * A one-line TEXT entity: text at base, turned by rotation degrees, in style, with the colour
 * and text size of paint.
 */
public final class LabelFeature extends DxfEntity {
    public final String text;
    public final Point3D base;
    public final float rotation;
    public final LabelStyle style;
    public final int color;
    public final float height;

    public LabelFeature(String text, Point3D base, float rotation, LabelStyle style, Paint paint) {
        this.text = text;
        this.base = base;
        this.rotation = rotation;
        this.style = style;
        this.color = paint.getColor();
        this.height = paint.getTextSize();
    }

    @Override
    public final String toDxfString() {
        // A TEXT value is one line, so line breaks become spaces; no text writes an empty label.
        String value = text == null ? "" : text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
        return "0\nTEXT\n" + super.toDxfString() + colorGroups(color) + "100\nAcDbText\n"
                + "10\n" + format(base.x) + "\n20\n" + format(base.y) + "\n30\n" + format(base.z) + "\n"
                + "40\n" + format(height) + "\n1\n" + value + "\n50\n" + format(rotation) + "\n7\n" + style.name + "\n"
                + "100\nAcDbText\n";
    }
}
