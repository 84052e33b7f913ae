package unnamed;

/** Small arithmetic of the UTM series in DxfParser. */
public final class CompactOps {
    /** factor * a * b + sum, for example 4 C² + (5 - T + 9 C) in the UTM series. */
    public static double polyTerm(double a, double factor, double b, double sum) {
        return factor * a * b + sum;
    }
}
