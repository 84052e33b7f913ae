package unnamed;

/** A waypoint of a GPX file (wpt). */
public final class Waypoint extends GpxPoint {
    public Waypoint(GpxPoint source) {
        super(source);
    }
}
