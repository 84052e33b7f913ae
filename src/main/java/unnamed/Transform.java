package unnamed;

/**
 * The placement of a block's entities in the drawing (nested INSERTs multiply): x' = a*x + c*y + e,
 * y' = b*x + d*y + f, z' = g*z + h. A new Transform leaves points where they are.
 */
public final class Transform {
    public double a = 1.0;
    public double b;
    public double c;
    public double d = 1.0;
    public double e;
    public double f;
    public double g = 1.0;
    public double h;

    public double[] apply(double[] point) {
        double x = point[0];
        double y = point[1];
        return new double[]{a * x + c * y + e, b * x + d * y + f, g * point[2] + h};
    }
}
