package unnamed;

/** Takes UTM metres (easting x, northing y) of one zone to latitude/longitude. */
public final class UtmProjection implements ProjectionFunction {
    public final int zone;
    public final boolean southern;
    public final byte kind;

    public UtmProjection(int zone, boolean southern, byte kind) {
        this.zone = zone;
        this.southern = southern;
        this.kind = kind;
    }

    @Override
    public double[] project(double x, double y) {
        switch (kind) {
            case 1:
                // A DXF drawing in UTM metres.
            case 2:
                // A shapefile in UTM metres.
                return DxfParser.utmToLatLon(x, y, zone, southern);
            default:
                throw new IllegalStateException("Unknown UTM projection kind " + kind);
        }
    }
}
