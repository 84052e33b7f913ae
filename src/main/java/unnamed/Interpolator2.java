package unnamed;

/**
 * Inverse distance weighting (power 2) over scattered points: the value at a place is the mean of
 * the known values weighted by one over the squared distance. x and y are latitude and longitude;
 * distances are in metres (equirectangular). Only the points within the search radius count; a
 * radius of 0 or less, or no point within it, uses every point.
 */
public final class Interpolator2 {
    private static final double METRES_PER_DEGREE = 111320.0d;
    public final double[] x;
    public final double[] y;
    public final double[] z;

    public Interpolator2(double[] x, double[] y, double[] z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double interpolate(double px, double py, double radius) {
        double value = weighted(px, py, radius);
        if (Double.isNaN(value)) {
            value = weighted(px, py, 0.0d);
        }
        return value;
    }

    private double weighted(double px, double py, double radius) {
        double cos = Math.cos(Math.toRadians(px));
        double sum = 0.0d;
        double weights = 0.0d;
        for (int i = 0; i < x.length; i++) {
            double dx = (x[i] - px) * METRES_PER_DEGREE;
            double dy = (y[i] - py) * METRES_PER_DEGREE * cos;
            double d2 = dx * dx + dy * dy;
            if (d2 == 0.0d) {
                return z[i];
            }
            if (radius > 0.0d && d2 > radius * radius) {
                continue;
            }
            sum += z[i] / d2;
            weights += 1.0d / d2;
        }
        return weights > 0.0d ? sum / weights : Double.NaN;
    }
}
