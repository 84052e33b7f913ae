/*
 * A point geometry backed by a coordinate sequence that holds either zero coordinates (an empty
 * point) or one. Most overrides first check isEmpty and then work on coordinate 0. Reversing and
 * copying both build a new point from a copy of the sequence. Filters only run on a non-empty
 * point, and a sequence filter that reports a change triggers geometryChanged.
 */
package unnamed;

public final class PointGeometry extends Geometry implements PointLike {
    public final CoordinateSequence coords;

    public PointGeometry(CoordinateSequence coordinateSequence, MapProjection mapProjection) {
        super(mapProjection);
        // A null sequence becomes an empty one, so a null argument gives an empty point.
        if (coordinateSequence == null) {
            SequenceFactory sequenceFactory = mapProjection.sequenceFactory;
            CoordinateSequence emptySequence = new CoordinateSequence(new Coordinate[0]);
            // Calling getClass makes a null factory fail with a NullPointerException.
            sequenceFactory.getClass();
            coordinateSequence = emptySequence;
        }
        // Passes to KeyEquivalence.isTrue the condition that the sequence holds at most one
        // coordinate.
        KeyEquivalence.isTrue(null, coordinateSequence.coordinates.length <= 1);
        this.coords = coordinateSequence;
    }

    @Override // unnamed.Geometry
    public final int getDimension() {
        return 0;
    }

    @Override // unnamed.Geometry
    public final boolean isEmpty() {
        return this.coords.coordinates.length == 0;
    }

    @Override // unnamed.Geometry
    public final Geometry reverse() {
        // Narrows the inherited reverse result to a point.
        return (PointGeometry) super.reverse();
    }

    @Override // unnamed.Geometry
    public final Geometry reverseInternal() {
        return new PointGeometry(this.coords.copy(), this.factory);
    }

    /**
     * An empty point logs an error and returns 0.0 instead of a coordinate value.
     */
    public final double getX() {
        if (getCoordinate() != null) {
            return getCoordinate().x;
        }
        Logger2.error("getX called on empty Point");
        return 0.0d;
    }

    public final double getY() {
        if (getCoordinate() != null) {
            return getCoordinate().y;
        }
        Logger2.error("getY called on empty Point");
        return 0.0d;
    }

    @Override // unnamed.Geometry
    public final void applyCoordinateFilter(CoordinateFilter filter) {
        if (isEmpty()) {
            return;
        }
        filter.filter(getCoordinate());
    }

    @Override // unnamed.Geometry
    public final void applySequenceFilter(SequenceFilter sequenceFilter) {
        if (isEmpty()) {
            return;
        }
        // A point has only index 0 to filter.
        sequenceFilter.filter(this.coords, 0);
        if (sequenceFilter.isGeometryChanged()) {
            geometryChanged();
        }
    }

    @Override // java.lang.Object
    public final Object clone() {
        return copy();
    }

    @Override // unnamed.Geometry
    public final int compareToSameClass(Object obj) {
        PointGeometry pointGeometry = (PointGeometry) obj;
        return getCoordinate().compareTo(pointGeometry.getCoordinate());
    }

    @Override // unnamed.Geometry
    public final Envelope computeEnvelope() {
        // An empty point gets a new Envelope with no point added to it.
        if (isEmpty()) {
            return new Envelope();
        }
        Envelope envelope = new Envelope();
        envelope.expandToInclude(this.coords.getX(0), this.coords.getY(0));
        return envelope;
    }

    @Override // unnamed.Geometry
    public final Geometry copyInternal() {
        return new PointGeometry(this.coords.copy(), this.factory);
    }

    @Override // unnamed.Geometry
    public final boolean equalsExact(Geometry geometry) {
        if (isEquivalentClass(geometry)) {
            // Two empty points are equal. A pair with one empty and one non-empty point is not.
            // Otherwise the coordinates are compared.
            if (isEmpty() && geometry.isEmpty()) {
                return true;
            }
            if (isEmpty() == geometry.isEmpty()) {
                return ((PointGeometry) geometry).getCoordinate().equals(getCoordinate());
            }
        }
        return false;
    }

    @Override // unnamed.Geometry
    public final Coordinate getCoordinate() {
        // Returns null for an empty point, which getX, getY and getCoordinates check for.
        Coordinate[] coordinates = this.coords.coordinates;
        if (coordinates.length == 0) {
            return null;
        }
        return coordinates[0];
    }

    @Override // unnamed.Geometry
    public final Coordinate[] getCoordinates() {
        if (isEmpty()) {
            return new Coordinate[0];
        }
        return new Coordinate[]{getCoordinate()};
    }
}
