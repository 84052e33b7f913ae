/*
 * Value wrapper for a GeoJSON multipolygon whose equality, hash code and text all come from its
 * coordinates list. The constructor keeps the caller's list itself, so later changes to that list
 * also change this object's equality and hash.
 */
package unnamed;

import java.util.ArrayList;

public final class MultiPolygonGeometry implements GeoJsonShape {
    public final ArrayList coordinates;

    public MultiPolygonGeometry(ArrayList coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MultiPolygonGeometry) {
                if (this.coordinates.equals(((MultiPolygonGeometry) other).coordinates)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.coordinates.hashCode();
    }

    @Override
    public final String toString() {
        return "GeoJsonMultiPolygon(coordinates=" + this.coordinates + ")";
    }
}
