/*
 * A GpxPointTuple subtype, built by passing an existing tuple to the superclass constructor.
 */
package unnamed;

public final class GpxPointData extends GpxPointTuple {
    public GpxPointData(GpxPointTuple gpxPointTuple) {
        super(gpxPointTuple);
    }
}
