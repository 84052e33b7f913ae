package unnamed;

/** The four cubic Bernstein weights of one sample position of a Bezier segment (CurveSmoother), and their sum. */
public final class BezierCoefficients {
    public double[] weights;
    public double total;
}
