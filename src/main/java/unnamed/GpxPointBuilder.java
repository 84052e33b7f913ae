package unnamed;

/**
 * Collects the values of one GPX point element. kind 0 builds a route point (GpxRoutePoint), 1 a
 * track point (GpxTrackPoint) and 2 a waypoint (Waypoint).
 */
public final class GpxPointBuilder extends GpxPoint {
    public final byte kind;

    public GpxPointBuilder(byte kind) {
        this.kind = kind;
    }

    @Override
    public GpxPoint build() {
        switch (this.kind) {
            case 0:
                return new GpxRoutePoint(this);
            case 1:
                return new GpxTrackPoint(this);
            default:
                return new Waypoint(this);
        }
    }
}
