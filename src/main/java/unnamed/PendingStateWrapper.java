/*
 * Adds a mutable pending-update flag to a Vertex built from a GeoPoint.
 */
package unnamed;

public final class PendingStateWrapper extends Vertex {
    public boolean hasPendingUpdate;

    public PendingStateWrapper(GeoPoint geoPoint) {
        super(geoPoint);
    }
}
