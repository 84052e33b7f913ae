package unnamed;

/** Coordinates that are already longitude (x) and latitude (y): returns them as latitude, longitude. */
public final class IdentityProjection implements ProjectionFunction {
    public final byte kind;

    public IdentityProjection(byte kind) {
        this.kind = kind;
    }

    @Override
    public double[] project(double x, double y) {
        switch (kind) {
            case 14:
                // A DXF drawing in longitude/latitude.
                return new double[]{y, x};
            default:
                throw new IllegalStateException("Unknown projection kind " + kind);
        }
    }
}
