/*
 * Builds offset curves around points, lines and polygon rings, and nodes sets of point sequences.
 * kind chooses the role an instance plays, and the untyped delegate, output and distance fields
 * hold that role's state. A kind-1 instance walks a geometry and, through the OffsetBuilder in its
 * delegate, turns each part into CurveBuilder output; a kind-0 instance collects those points via
 * addVertex and closeCoordinates, and addCurve stores the results as EdgeString objects. A kind-7
 * instance snaps sequences through a NodeIndex in nodeSequences and nodes them with an s32 that
 * drives a kind-6 instance's transfer. Kind 5's transfer gathers intersection points instead.
 */
package unnamed;

import org.locationtech.jts.geom.LineString;
import java.util.ArrayList;
import java.util.Collection;

public final class OffsetBuilder implements TransferTask, GeometryOperation
{
    /**
     * Shared zero-length array passed to toArray so that lists convert to GeoPoint[].
     */
    public static final GeoPoint[] EMPTY_COORDS = new GeoPoint[0];
    /**
     * Selects the role: the constructor setup, the processGeometry branch, the toString output and
     * the transfer branch all switch on it.
     */
    public final byte kind;
    /**
     * Meaning depends on the role: offset length on a curve generator, node tolerance for kinds 6
     * and 7, duplicate tolerance on a point collector, scale factor in getOrCreateVertex, and the
     * best slice value in the non-kind-1 processGeometry branch.
     */
    public double distance;
    /**
     * Holds an IndexHolder for kinds 6 and 7, an IntersectionResult for kind 5, the
     * curve-generating OffsetBuilder for kind 1, a GlobalRegistry on generators and collectors,
     * and the best GeoPoint in the slice branch.
     */
    public Object delegate;
    /**
     * Holds an EdgeString list for kind 1, a GeoPoint list for kinds 0 and 5, an
     * IntersectionResult for kind 6, y22 parameters on a generator, and a MapProjection in the
     * slice branch.
     */
    public Object output;

    /**
     * Kind 7 gets a NodeIndex built with scaleFactor inside an IndexHolder and no output. Every
     * other kind gets an IntersectionResult delegate and an empty list, the setup that kind 5's
     * transfer reads.
     */
    public OffsetBuilder(double scaleFactor, byte kind)
    {
        this.kind = kind;
        switch (kind) {
            case 7:
                this.distance = scaleFactor;
                IndexHolder indexHolder = new IndexHolder((byte) 0);
                indexHolder.nodeIndex = new NodeIndex(scaleFactor);
                this.delegate = indexHolder;
                return;
            default:
                this.distance = scaleFactor;
                IntersectionResult intersectionResult = new IntersectionResult((byte) 2);
                this.delegate = intersectionResult;
                ArrayList list = new ArrayList();
                this.output = list;
                return;
        }
    }

    /**
     * Rings under 4 coordinates are skipped for any negative distance. A 4-coordinate ring is
     * handled as a triangle. Larger rings are skipped only for negative distances.
     */
    public static boolean shouldSkipCurve(GeometryPart curve, double distance)
    {
        GeoPoint[] coords = curve.seq.coords;
        int length = coords.length;
        boolean isRemoved = false;
        if (length < 4)
        {
            return distance < 0.0;
        }
        if (coords.length == 4)
        {
            GeoPoint controlPoint1 = coords[0];
            GeoPoint p2 = coords[1];
            GeoPoint p3 = coords[2];

            double dist23 = p2.distanceTo(p3);
            double dist13 = controlPoint1.distanceTo(p3);
            double dist12 = controlPoint1.distanceTo(p2);
            // Each vertex is weighted by the length of the side opposite it, which gives the
            // incenter. For (0,0), (4,0), (0,3) the weights 5, 3, 4 give (1,1).
            double midX = (controlPoint1.x * dist23 + p2.x * dist13 + p3.x * dist12) / (dist23 + dist13 + dist12);
            double midY = (dist23 * controlPoint1.y + dist13 * p2.y + dist12 * p3.y) / (dist23 + dist13 + dist12);
            GeoPoint point = new GeoPoint(midX, midY);

            double distanceToSegment = GeneralUtils.distanceToSegment(point, controlPoint1, p2);
            // The incenter's distance to an edge is the inradius, 1 in that example. Only the
            // absolute distance is compared, so -1.5 and 1.5 both skip that triangle.
            return distanceToSegment < Math.abs(distance);
        }

        vz0 envelope = curve.getEnvelope();
        double minimumDistance = Math.min(envelope.i(), envelope.j());
        
        if (distance < 0.0)
        {
            // Example: distance -3 doubles to 6, so the ring is skipped when the smaller of
            // envelope.i() and envelope.j() is under 6.
            double doubleDistance = Math.abs(distance) * 2.0;
            if (doubleDistance > minimumDistance) isRemoved = true;
        }
        return isRemoved;
    }
    
    /**
     * Returns the ScaledPoint stored in the NodeIndex held in output, creating and inserting one
     * on a miss. The key from copy() is registered with the GlobalRegistry in delegate before the
     * lookup. A found node whose value is null counts as a miss.
     */
    public final ScaledPoint getOrCreateVertex(GeoPoint scaledPoint)
    {
        GeoPoint key = scaledPoint.copy();
        ((GlobalRegistry) delegate).register(key);
        NodeIndex source = (NodeIndex) output;
        // Look the point up in the kd-tree, splitting on x and y in turn
        IndexNode node = (IndexNode) source.root;
        boolean splitOnX = true;
        while (node != null) {
            GeoPoint nodePoint = node.point;
            if (nodePoint.isSame(key)) {
                break;
            }
            // The axis alternates per level, starting with x at the root, and equal values go
            // right.
            if ((splitOnX ? key.x : key.y) < (splitOnX ? nodePoint.x : nodePoint.y)) {
                node = node.left;
            } else {
                node = node.right;
            }
            splitOnX = !splitOnX;
        }
        ScaledPoint vertex = node == null ? null : (ScaledPoint) node.value;
        if (vertex != null) {
            vertex.cached = true;
            return vertex;
        } else {
            double scaleFactor = distance;
            boolean cached = false;
            ScaledPoint newVertex = new ScaledPoint();
            newVertex.cached = cached;
            newVertex.source = key;
            newVertex.scale = scaleFactor;
            // A zero or negative scale goes to throwIllegalArgument before anything is inserted.
            if (scaleFactor <= 0.0) {
                MarginInsetsApplier.throwIllegalArgument("Scale factor must be non-zero");
                return null;
            } else {
                double newX = key.x;
                // Scaled coordinates are rounded to whole numbers, so scale 100 maps (1.234,
                // 5.678) to (123, 568). Scale 1 keeps the coordinates unrounded.
                if (scaleFactor != 1.0) {
                    newX = Math.round(newX * scaleFactor);
                    double newY = key.y * scaleFactor;
                    newVertex.scaledX = newX;
                    newVertex.scaledY = Math.round(newY);
                    source.getOrInsert(key, newVertex);
                    return newVertex;
                } else {
                    newVertex.scaledX = key.x;
                    newVertex.scaledY = key.y;
                    source.getOrInsert(key, newVertex);
                    return newVertex;
                }
            }
        }
    }
    
     public final void processGeometry(yd1 geometry) {
        switch (kind) {
            // Kind 1 appends offset curves for each part to output. A geometry whose I() is true
            // adds nothing.
            case 1:
                OffsetBuilder offsetBuilder = (OffsetBuilder) this.delegate;
                double distance = this.distance;
                if (!geometry.I()) {
                    if (geometry instanceof PolygonGeometry) {
                        PolygonGeometry polygon = (PolygonGeometry) geometry;
                        double radius = distance;
                        // cap is the side code handed to addOffsetLine: 1 for a positive distance
                        // and 2 for a negative one, while radius is always the absolute distance.
                        int cap = 1;
                        if (distance < 0.0) {
                            radius = -distance;
                            cap = 2;
                        }
                        GeometryPart shell = polygon.shell;
                        GeoPoint[] shellCoords = copyDeep(shell.seq.coords);
                        // With a negative distance, a shell that shouldSkipCurve rejects ends the
                        // whole polygon, holes included. With a zero or negative distance, a shell
                        // under 3 coordinates is also dropped.
                        if ((distance < 0.0 && shouldSkipCurve(shell, distance)) || (distance <= 0.0 && shellCoords.length < 3)) {
                            return;
                        }
                        addOffsetLine(shellCoords, radius, cap, 2, 0);
                        for (int i = 0; i < polygon.holes.length; ++i) {
                            GeometryPart hole = polygon.holes[i];
                            GeoPoint[] holeCoords = copyDeep(hole.seq.coords);
                            // Holes are tested with the negated distance. Each hole gets the
                            // opposite side code and the location labels (0,2) instead of the
                            // shell's (2,0).
                            if (!(distance > 0.0 && shouldSkipCurve(hole, -distance))) {
                                int holeCap = cap;
                                if (cap == 1) {
                                    holeCap = 2;
                                } else if (cap == 2) {
                                    holeCap = 1;
                                }
                                addOffsetLine(holeCoords, radius, holeCap, 0, 2);
                            }
                        }
                    } else if (geometry instanceof LineString) {
                        LineString lineString = (LineString) geometry;
                        // Lines get no curve for a zero or negative distance
                        if (distance != 0.0 && !(distance < 0.0)) {
                            GeoPoint[] coords = copyDeep(lineString.getCoordinates());
                            // Open lines and lines under 4 coordinates get one outline from
                            // computeOffsetCoordinates. A closed ring of 4 or more coordinates
                            // gets two offset rings instead, one per side code, with swapped
                            // labels.
                            if (coords.length < 4 || !coords[0].isSame(coords[coords.length - 1])) {
                                addCurve(offsetBuilder.computeOffsetCoordinates(coords, distance), 2, 0);
                            } else {
                                double d = this.distance;
                                addOffsetLine(coords, d, 1, 2, 0);
                                addOffsetLine(coords, d, 2, 0, 2);
                            }
                        }
                    } else if (geometry instanceof PointGeometry) {
                        PointGeometry point = (PointGeometry) geometry;
                        if (!(distance <= 0.0)) {
                            GeoPoint[] coords = point.getCoordinates();
                            // Nothing is produced for an empty point or for a first coordinate
                            // whose isNull() is true.
                            if (coords.length >= 1 && !coords[0].isNull()) {
                                addCurve(offsetBuilder.computeOffsetCoordinates(coords, distance), 2, 0);
                            }
                        }
                    } else if (geometry instanceof ne2) {
                        processCollection((ne2) geometry);
                    } else if (geometry instanceof je2) {
                        processCollection((je2) geometry);
                    } else if (geometry instanceof CompositeExpr) {
                        processCollection((CompositeExpr) geometry);
                    } else if (geometry instanceof ae1) {
                        processCollection((ae1) geometry);
                    } else {
                        // Unhandled types are only logged by class name; they do not throw.
                        Logger2.warn(geometry.getClass().getName());
                    }
                }
                break;

            default:
                // Other kinds keep, across calls, the polygon slice with the largest envelope j().
                // delegate holds that slice's envelope centre and distance holds the value.
                if (geometry instanceof PolygonGeometry) {
                    vz0 envelope = geometry.y();
                    // width is used as a y coordinate: the mean of envelope.c and envelope.e. The
                    // probe line runs at that height from x = envelope.a to x = envelope.b.
                    double width = (envelope.c + envelope.e) / 2.0;
                    MapProjection mapProjection = (MapProjection) this.output;
                    yd1 geometryfactory = mapProjection.createGeometry(new GeoPoint[]{
                            new GeoPoint(envelope.a, width),
                            new GeoPoint(envelope.b, width)
                    });
                    yd1 intersection = ExpressionOps.intersection(geometryfactory, geometry);

                    if (intersection instanceof ae1) {
                        ae1 collection = (ae1) intersection;
                        if (!collection.I()) {
                            // A multi-part intersection is reduced to the part with the largest
                            // envelope j(). On ties the earlier part is kept.
                            intersection = collection.f[0];
                            for (int i = 1; i < collection.f.length; ++i) {
                                if (collection.f[i].y().j() > intersection.y().j()) {
                                    intersection = collection.f[i];
                                }
                            }
                        }
                    }

                    double distance2 = intersection.y().j();
                    // With delegate null the new slice is taken as is. Otherwise only a strictly
                    // larger value replaces the stored one.
                    if (this.delegate != null && !(distance2 > this.distance)) {
                        break;
                    }
                    yd1 g = intersection;
                    envelope = g.y();
                    this.delegate = new GeoPoint((envelope.a + envelope.b) / 2.0, (envelope.c + envelope.e) / 2.0);
                    this.distance = distance2;
                } else if (geometry instanceof ae1) {
                    ae1 collection = (ae1) geometry;
                    for (int i = 0; i < collection.f.length; ++i) {
                        processGeometry(collection.f[i]);
                    }
                }
        }
    }

    /**
     * Fills a new array with the copy() of each point, so later steps work on an array separate
     * from the input sequence.
     */
    private static GeoPoint[] copyDeep(GeoPoint[] coords) {
        GeoPoint[] copy = new GeoPoint[coords.length];
        for (int i = 0; i < coords.length; ++i) {
            copy[i] = coords[i].copy();
        }
        return copy;
    }

    public final void processCollection(ae1 collection) {
        for (int i = 0; i < collection.f.length; ++i) {
            processGeometry(collection.f[i]);
        }
    }

    /**
     * Ignores null or single-point results; computeOffsetCoordinates returns null for a
     * non-positive length. The two ints become the last two SegmentInfo arguments, after a leading
     * 0.
     */
    public final void addCurve(GeoPoint[] coords, int leftLength, int rightLength) {
        if (coords != null && coords.length >= 2) {
            EdgeString edge = new EdgeString(coords, new SegmentInfo(0, leftLength, rightLength));
            ((ArrayList) this.output).add(edge);
        }
    }

    /**
     * The point is skipped when it lies closer than distance to the point j10.h(1, list) returns.
     * For collectors made by createOffsetBuilder, that tolerance is a millionth of the offset:
     * 0.00001 for length 10.
     */
    public final void addVertex(GeoPoint vertex) {
        vertex = new GeoPoint(vertex);
        ((GlobalRegistry) this.delegate).register(vertex);
        ArrayList segString = (ArrayList) this.output;
        if (segString.size() < 1 || !(vertex.distanceTo((GeoPoint) j10.h(1, segString)) < this.distance)) {
            segString.add(vertex);
        }
    }

    /**
     * Offsets coords by length on the side named by leftLength and appends the result as one
     * EdgeString. Nothing is added when length is 0 and there are fewer than 3 coordinates.
     */
    public final void addOffsetLine(GeoPoint[] coords, double length, int leftLength, int rightLength, int unused) {
        if (length != 0.0 || coords.length >= 3) {
            double signedArea;
            if (coords.length < 3) {
                signedArea = 0.0;
            } else {
                double sum = 0.0;
                double x0 = coords[0].x;
                for (int i = 1; i < coords.length - 1; ++i) {
                    double dx = coords[i].x - x0;
                    double y1 = coords[i + 1].y;
                    double y0 = coords[i - 1].y;
                    // Sums the terms relative to the first x; only the sign of the halved total is
                    // used below.
                    sum = AreaMath.addTerm(y0, y1, dx, sum);
                }
                signedArea = sum / 2.0;
            }
            boolean negativeArea = signedArea < 0.0;

            int orientation = leftLength;
            int leftRight1;
            int leftRight2;
            // Example: a shell passed with side 1 and labels (2, 0) that has negative area is
            // built with side 2 and labelled (0, 2).
            if (coords.length >= 3 && negativeArea) {
                // A ring with negative area gets its side and locations swapped
                switch (leftLength) {
                    case 1:
                        orientation = 2;
                        break;
                    case 2:
                        orientation = 1;
                        break;
                }
                leftRight1 = unused;
                leftRight2 = rightLength;
            } else {
                leftRight1 = rightLength;
                leftRight2 = unused;
            }

            OffsetBuilder offsetBuilder = (OffsetBuilder) delegate;
            // d0 below reads this value back.
            offsetBuilder.distance = length;
            GeoPoint[] generated;

            // Two or fewer coordinates go through computeOffsetCoordinates. A zero length on a
            // ring just copies the points.
            if (coords.length <= 2) {
                generated = offsetBuilder.computeOffsetCoordinates(coords, length);
            } else if (length == 0.0) {
                generated = new GeoPoint[coords.length];
                for (int i = 0; i < coords.length; ++i) {
                    GeoPoint copy = coords[i].copy();
                    generated[i] = copy;
                }
            } else {

                CurveBuilder curveBuilder = offsetBuilder.createOffsetBuilder(length);
                double d0 = offsetBuilder.distance;
                double d = d0 * 0.01;
                GeoPoint[] points = coords;
                // The simplify tolerance is 1% of the length, negated for side 2, so length 5
                // gives 0.05 or -0.05.
                points = LineSimplifier.simplify(points, orientation == 2 ? -d : d);
                int n = points.length;
                int last = n - 1;
                // For a closed ring, where points[n-1] repeats points[0], the first segment runs
                // from points[n-2] into the start point. The call for i = 1 is the only one that
                // passes false.
                curveBuilder.startCurve(points[n - 2], points[0], orientation);

                for (int i = 1; i <= last; i++) {
                    boolean sharpCorner = i != 1;
                    curveBuilder.addPoint(points[i], sharpCorner);
                }

                curveBuilder.builder.closeCoordinates();
                generated = (GeoPoint[]) ((ArrayList) curveBuilder.builder.output).toArray(EMPTY_COORDS);
            }

            // Applies to rings of 4 to 8 coordinates whose curve has at most four times as many
            // points. If every generated point lies within 0.99 times the absolute length of the
            // input, no curve is added; length 2 gives a limit of 1.98.
            if (length != 0.0 && coords.length > 3 && coords.length < 9 && generated.length <= coords.length << 2) {
                double d = Math.abs(length) * 0.99;

                double maxDistance = 0.0;
                for (GeoPoint p : generated) {
                    if (coords.length == 0) {
                        MarginInsetsApplier.throwIllegalArgument("Line array must contain at least one vertex");
                        return;
                    }

                    // A point's distance to the input is the least of its distance to coords[0]
                    // and to each segment. The largest of these over all points is then compared.
                    double minDistance = p.distanceTo(coords[0]);
                    for (int i = 0; i < coords.length - 1; i++) {
                        double dist = GeneralUtils.distanceToSegment(p, coords[i], coords[i + 1]);
                        if (dist < minDistance) minDistance = dist;
                    }

                    if (minDistance > maxDistance) maxDistance = minDistance;
                }

                if (maxDistance < d) {
                    return;
                }
            }

            addCurve(generated, leftRight1, leftRight2);
        }
    }

    /**
     * Appends a copy of the first point when it is not equal to the point j10.h(1, list) returns.
     * An empty list is left as it is.
     */
    public final void closeCoordinates() {
        ArrayList seq = (ArrayList) this.output;
        if (seq.size() >= 1) {
            GeoPoint closePt = new GeoPoint((GeoPoint) seq.get(0));
            if (!closePt.equals((GeoPoint) j10.h(1, seq))) {
                seq.add(closePt);
            }
        }
    }

    /**
     * Returns the coordinates of a closed outline at distance length around the points, or null
     * when length is zero or negative. output must hold the y22 parameters, whose field b picks
     * the shape for a single point.
     */
    public final GeoPoint[] computeOffsetCoordinates(GeoPoint[] coords, double length) {
        y22 bufParams = (y22) this.output;
        this.distance = length;
        
        if (length != 0.0) {
            if (!(length < 0.0)) {
                CurveBuilder curveBuilder = this.createOffsetBuilder(Math.abs(length));
                CurveState curveState = curveBuilder.endCap;
                
                // coords must hold at least one point, since coords[0] is read. When b is 1,
                // addArc sweeps a full turn starting at x plus distance. When b is 3, a square is
                // built. Any other b adds nothing, and an empty array is returned.
                if (coords.length <= 1) {
                    GeoPoint singlePoint = coords[0];
                    byte endCapStyle = bufParams.b;
                    
                    if (endCapStyle == 1) {
                        double offsetX = singlePoint.x + curveBuilder.distance;
                        double offsetY = singlePoint.y;
                        GeoPoint pt = new GeoPoint(offsetX, offsetY);
                        curveBuilder.builder.addVertex(pt);
                        
                        double startAngle = 0.0;
                        double endAngle = Math.PI * 2;
                        int direction = -1;
                        double roundingDistance = curveBuilder.distance;
                        
                        curveBuilder.addArc(singlePoint, startAngle, endAngle, direction, roundingDistance);
                        curveBuilder.builder.closeCoordinates();
                    } else if (endCapStyle == 3) {
                        double dist = curveBuilder.distance;
                        // For point (0,0) and distance 1 the corners are (1,1), (1,-1), (-1,-1),
                        // (-1,1), and closeCoordinates then repeats (1,1).
                        curveBuilder.builder.addVertex(new GeoPoint(singlePoint.x + dist, singlePoint.y + dist));
                        curveBuilder.builder.addVertex(new GeoPoint(singlePoint.x + dist, singlePoint.y - dist));
                        curveBuilder.builder.addVertex(new GeoPoint(singlePoint.x - dist, singlePoint.y - dist));
                        curveBuilder.builder.addVertex(new GeoPoint(singlePoint.x - dist, singlePoint.y + dist));
                        curveBuilder.builder.closeCoordinates();
                    }
                } else {
                    // A line is walked forward on points simplified at +1% of length and capped.
                    // It is then walked backward on points simplified at -1%, capped again and
                    // closed, which gives one ring around the line.
                    double minimumOffset = length * 0.01;

                    GeoPoint[] firstSide = LineSimplifier.simplify(coords, minimumOffset);
                    int coordCount = firstSide.length;
                    curveBuilder.startCurve(firstSide[0], firstSide[1], 1);
                    for (int i = 2; i < firstSide.length; i++) {
                        boolean include = true;
                        curveBuilder.addPoint(firstSide[i], include);
                    }

                    // curveState is the builder's endCap, and its point is added before each
                    // addCap.
                    curveBuilder.builder.addVertex(curveState.point);
                    curveBuilder.addCap(firstSide[coordCount - 2], firstSide[coordCount - 1]);

                    GeoPoint[] secondSide = LineSimplifier.simplify(coords, -minimumOffset);
                    curveBuilder.startCurve(
                            secondSide[secondSide.length - 1],
                            secondSide[secondSide.length - 2],
                            1
                    );
                    for (int i = secondSide.length - 3; i >= 0; i--) {
                        curveBuilder.addPoint(secondSide[i], true);
                    }

                    curveBuilder.builder.addVertex(curveState.point);
                    curveBuilder.addCap(secondSide[1], secondSide[0]);
                    curveBuilder.builder.closeCoordinates();
                }
                
                return (GeoPoint[]) ((ArrayList) curveBuilder.builder.output).toArray(EMPTY_COORDS);
            }
        }
        return null;
    }

    /**
     * The CurveBuilder shares this instance's y22 parameters and GlobalRegistry. It collects
     * points in a new kind-0 OffsetBuilder whose duplicate tolerance is a millionth of the
     * absolute distance.
     */
    public final CurveBuilder createOffsetBuilder(double distance)
    {
        GlobalRegistry pm = (GlobalRegistry) this.delegate;
        y22 bufParams = (y22) this.output;
        CurveBuilder curveBuilder = new CurveBuilder();
        curveBuilder.quadrantSegments = 1;
        curveBuilder.distance = 0.0;
        curveBuilder.leftCurve = new CurveState();
        curveBuilder.rightCurve = new CurveState();
        curveBuilder.startCap = new CurveState();
        curveBuilder.endCap = new CurveState();
        curveBuilder.nextIndex = 0;
        curveBuilder.params = bufParams;
        curveBuilder.scratch = new IntersectionResult((byte) 2);
        double angleStep = (Math.PI / 16.0);
        curveBuilder.angleStep = angleStep;
        curveBuilder.quadrantSegments = 80;
        curveBuilder.distance = Math.abs(distance);
        OffsetBuilder builder = new OffsetBuilder((byte) 0);
        builder.delegate = null;
        builder.distance = 0.0;
        ArrayList newOutput = new ArrayList();
        builder.output = newOutput;
        curveBuilder.builder = builder;
        ((OffsetBuilder) curveBuilder.builder).delegate = pm;
        double bd = curveBuilder.distance * 0.000001;
        ((OffsetBuilder) curveBuilder.builder).distance = bd;
        return curveBuilder;
    }
    
   /**
    * When the point passes the test, it is added to output (the kind-5 list) and inserted into seq
    * at segIndex.
    */
   public final void addIntersectionPoint(GeoPoint intPt, PointSequence seq, int segIndex, GeoPoint p0, GeoPoint p1)
   {
       // Skip the vertex when it is close to a segment endpoint
       // or not within the tolerance of the segment.
       if (
               intPt.distanceTo(p0) < distance || intPt.distanceTo(p1) < distance ||
                       !(GeneralUtils.distanceToSegment(intPt, p0, p1) < distance)
       ) return;

       ((ArrayList) output).add(intPt);
       ((EdgeString) seq).insertAt(segIndex, intPt);
   }
   
   /**
    * Uses the same test as addIntersectionPoint, but inserts the point into both sequences and
    * does not add it to output, which holds an IntersectionResult for kind 6.
    */
   public final void addIntersectionPoints(PointSequence s0, int segIndex0, GeoPoint pt, PointSequence s1, int segIndex1, GeoPoint p00, GeoPoint p01)
   {
       // Skip the vertex when it is close to a segment endpoint
       // or not within the tolerance of the segment.
       if (pt.distanceTo(p00) < distance || pt.distanceTo(p01) < distance
               || !(GeneralUtils.distanceToSegment(pt, p00, p01) < distance)) return;
       ((EdgeString) s1).insertAt(segIndex1, pt);
       ((EdgeString) s0).insertAt(segIndex0, pt);
   }
   
    @Override
    public final boolean isDone()
    {
          return false; 
    }

    @Override
    public final String toString()
    {
        switch (this.kind)
        {
            default:
                return super.toString();
                // Kind 0 prints the collected points as the geometry MapProjection.createGeometry
                // builds from them.
                case 0:
                GeoPoint[] coordA = (GeoPoint[]) ((ArrayList) output).toArray(EMPTY_COORDS);
                MapProjection fact = new MapProjection();
                yd1 g = fact.createGeometry(coordA);
                return g.toString();
        }
    }
       
    
    /**
     * Snaps each input sequence through the NodeIndex held in delegate, nodes the results with a
     * kind-6 instance and an s32, and stores the merged edges in output. Each input must be a
     * PointSequence.
     */
    @Override
    public final void nodeSequences(Collection inputSequences)
    {
        IndexHolder outer = (IndexHolder) this.delegate;
        NodeIndex v0 = (NodeIndex) outer.nodeIndex;

        // Insert a sample of each sequence's vertices into the index first
        for (Object item : inputSequences)
        {
            PointSequence seq = (PointSequence) item;
            GeoPoint[] vertices = seq.getPoints();

            // About one vertex in a hundred is sampled
            int totalSamples = vertices.length / 100;

            // Golden ratio conjugate to determine next index with equidistribution
            double goldenFraction = 0.6180339887498949;
            double t = 0.0;

            for (int i = 0; i < totalSamples; i++)
            {
                t += goldenFraction;
                if (t >= 1.0)
                    t -= Math.floor(t);

                // t stays in [0, 1), so idx is always a valid index. For 250 points, t = 0.618 and
                // then 0.236 give indexes 154 and 59.
                int idx = (int) (vertices.length * t);
                v0.getOrInsert(vertices[idx], null);
            }
        }

        // Snap the coordinates of all input sequences through the index, drop repeats and create EdgeStrings
        ArrayList<EdgeString> edgeStrings = new ArrayList<>();
        for (Object item : inputSequences)
        {
            PointSequence seq = (PointSequence) item;
            GeoPoint[] ptArray = seq.getPoints();
            CoordinateDeduper coordDeduper = new CoordinateDeduper();

            for (int i = 0; i < ptArray.length; i++)
            {
                // Each point is replaced by vertex.source, the coordinate stored for its node, so
                // points mapped to one node share a coordinate.
                ScaledPoint vertex = v0.getOrInsert(ptArray[i], null);
                coordDeduper.add(vertex.source, false);
            }

            GeoPoint[] deduped = coordDeduper.getCoordinates();
            EdgeString edgeString = new EdgeString(deduped, seq.getData());
            edgeStrings.add(edgeString);
        }

        // Node the snapped strings with twice the distance as tolerance
        double noderDistance = distance;
        // Shares the same IndexHolder, so intersections found during noding snap to the same nodes
        // as the vertices.
        OffsetBuilder pi0 = new OffsetBuilder((byte) 6);
        pi0.output = new IntersectionResult((byte) 2);
        pi0.delegate = outer;
        pi0.distance = noderDistance;
        s32 noder = new s32(pi0, noderDistance * 2);

        noder.n(edgeStrings);

        // Merge the noded EdgeStrings and store result
        output = EdgeString.mergeEdges(noder.f);
    }
    
    @Override
    public final Collection getResult()
    {
        // The cast requires output to be a list at the time of the call.
        return (ArrayList) this.output;
    }


   @Override
    public final void transfer(PointSequence es0, int segIndex0, PointSequence es1, int segIndex1)
    {
        switch (kind)
        {
            // Kind 5 adds a proper intersection to output and to both EdgeStrings. Otherwise it
            // tests each of the four endpoints against the other segment with
            // addIntersectionPoint.
            case 5:
                IntersectionResult result2 = (IntersectionResult) delegate;
                if (es0 == es1 && segIndex0 == segIndex1) return;
                GeoPoint p0 = es0.getPoint(segIndex0);
                GeoPoint p01 = es0.getPoint(segIndex0 + 1);
                GeoPoint q0 = es1.getPoint(segIndex1);
                GeoPoint q02 = es1.getPoint(segIndex1 + 1);
                result2.computeIntersection(p0, p01, q0, q02);

                if (result2.isValid() && result2.isProper())
                {
                    for (int i = 0; i < result2.count; ++i)
                    {
                        ((ArrayList) output).add(((GeoPoint[]) result2.points)[i]);
                    }
                    ((EdgeString) es0).addIntersection(result2, segIndex0);
                    ((EdgeString) es1).addIntersection(result2, segIndex1);
                }
                else
                {
                    // p0 and p01 are tested against segment q and inserted into es1; q0 and q02
                    // are tested against segment p and inserted into es0.
                    addIntersectionPoint(p0, es1, segIndex1, q0, q02);
                    addIntersectionPoint(p01, es1, segIndex1, q0, q02);
                    addIntersectionPoint(q0, es0, segIndex0, p0, p01);
                    addIntersectionPoint(q02, es0, segIndex0, p0, p01);
                }
                break;

            default:
                // Serves the kind-6 instance made by nodeSequences, where output is its
                // IntersectionResult and delegate is the shared IndexHolder.
                IntersectionResult result = (IntersectionResult) output;
                if (es0 != es1 || segIndex0 != segIndex1)
                {
                    GeoPoint p00 = es0.getPoint(segIndex0);
                    GeoPoint p0Next = es0.getPoint(segIndex0 + 1);
                    GeoPoint q00 = es1.getPoint(segIndex1);
                    GeoPoint q0Next = es1.getPoint(segIndex1 + 1);
                    
                    // Consecutive segments of one string share a vertex, and so do the last and
                    // first segments of a closed string. For these pairs the full intersection is
                    // skipped, but the endpoint checks below still run.
                    boolean skipSameSegment = (es0 == es1) && (
                            (Math.abs(segIndex0 - segIndex1) == 1) ||
                            (es0.isClosed() && (
                                (segIndex0 == 0 && segIndex1 == es0.size() - 1) ||
                                (segIndex1 == 0 && segIndex0 == es0.size() - 1)
                            ))
                    );
                    
                    if (!skipSameSegment)
                    {
                        result.computeIntersection(p00, p0Next, q00, q0Next);
                        // A result whose count is not 1 is left to the endpoint checks.
                        if (result.isValid() && result.count == 1)
                        {
                            GeoPoint intPt = ((GeoPoint[]) result.points)[0];
                            NodeIndex noder = (NodeIndex) ((IndexHolder) delegate).nodeIndex;
                            // Snapping through the NodeIndex gives both strings the coordinate
                            // stored for that node.
                            ScaledPoint intersectionPoint = noder.getOrInsert(intPt, null);
                            intPt = intersectionPoint.source;
                            
                            ((EdgeString) es0).insertAt(segIndex0, intPt);
                            ((EdgeString) es1).insertAt(segIndex1, intPt);
                        }
                    }
                    
                    // The endpoint checks use this.distance as the tolerance and run in both
                    // directions.
                    addIntersectionPoints(es0, segIndex0, p00, es1, segIndex1, q00, q0Next);
                    addIntersectionPoints(es0, segIndex0, p0Next, es1, segIndex1, q00, q0Next);
                    addIntersectionPoints(es1, segIndex1, q00, es0, segIndex0, p00, p0Next);
                    addIntersectionPoints(es1, segIndex1, q0Next, es0, segIndex0, p00, p0Next);
                }
                break;
        }
    } 

    /**
     * Sets only kind. Callers fill distance, delegate and output, as createOffsetBuilder and
     * nodeSequences do.
     */
    public OffsetBuilder(byte kind)
    {
        this.kind = kind;
    }
}
