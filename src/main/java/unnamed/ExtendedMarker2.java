/*
 * Marker type that extends MarkerBase without adding any members of its own.
 */
package unnamed;

public interface ExtendedMarker2 extends MarkerBase {
}
