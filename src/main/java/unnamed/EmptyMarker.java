/*
 * Implements Marker2 with no members, adding no behaviour of its own.
 */
package unnamed;

public final class EmptyMarker implements Marker2 {}
