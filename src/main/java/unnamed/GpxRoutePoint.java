package unnamed;

/** A route point of a GPX file (rtept). */
public final class GpxRoutePoint extends GpxPoint {
    public GpxRoutePoint(GpxPoint source) {
        super(source);
    }
}
