package unnamed;

/** A track point of a GPX file (trkpt). */
public final class GpxTrackPoint extends GpxPoint {
    public GpxTrackPoint(GpxPoint source) {
        super(source);
    }
}
