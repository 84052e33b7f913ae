/*
 * Draws a pointed triangle on a shape edge, centered on the given position, with its size taken
 * from the constructor.
 */
package unnamed;

public final class TriangleEdgeTreatment extends SessionsHelper {
    public final float cornerRadius;
    public TriangleEdgeTreatment(float size) {
        size -= 0.001F;
        this.cornerRadius = size;
    }

    @Override
    public final void applyOffset(float length, float center, float interpolation, ShapePathBuilder shapePath) {
        double radius = cornerRadius;
        // For a radius of 10: half width 7.07, top -4.14 and side y 2.93, so the path runs from
        // (center-7.07, 2.93) to (center, -4.14) to (center+7.07, 2.93).
        double diagonal = 1.4142135623730951 * radius;
        float halfWidth = (float) (diagonal / 2.0);
        float height = (float) Math.sqrt(Math.pow(radius, 2.0) - Math.pow(halfWidth, 2.0));
        float top = (float) -(diagonal - radius);
        float sideY = height + top;
        shapePath.reset(center - halfWidth, sideY, 270.0F, 0.0F);
        shapePath.lineTo(center, top);
        shapePath.lineTo(center + halfWidth, sideY);
    }
}
