package unnamed;

import java.util.ArrayList;

/**
 * Turns the boundary paths of a DXF HATCH into point lists (DxfParser.addHatch feeds it the pairs).
 * A polyline path is its vertices with the arcs of their bulges; an edge path is its edges in turn:
 * lines (type 1), circular arcs (2), elliptic arcs (3) and splines (4, drawn through their control
 * points). Arcs are cut into pieces of at most step radians. Each finished path of three points or
 * more goes to paths, and whether it was marked external to externalFlags.
 */
public final class HatchPathBuilder {
    public final double step;
    public final double elevation;
    public final ArrayList paths = new ArrayList<>();
    public final ArrayList externalFlags = new ArrayList<>();
    public boolean started;
    public boolean polylinePath;
    public boolean external;
    public ArrayList polyVertices = new ArrayList<>();
    public ArrayList polyBulges = new ArrayList<>();
    public int edgeType;
    public double startX;
    public double startY;
    public double endX;
    public double endY;
    public double radius;
    public double startAngle;
    public double endAngle;
    public boolean counterClockwise = true;
    public ArrayList splineControls = new ArrayList<>();
    /** The points of the edge path being read. */
    private ArrayList edgePoints = new ArrayList<>();

    public HatchPathBuilder(double step, double elevation) {
        this.step = step;
        this.elevation = elevation;
    }

    /** Adds the points of the edge just read to the current path. */
    public void finishEdge() {
        switch (edgeType) {
            case 1:
                addPoint(startX, startY);
                addPoint(endX, endY);
                break;
            case 2:
                addArc(radius, 0.0, 0.0, radius);
                break;
            case 3:
                // endX, endY is the end of the major axis from the centre; radius is the minor/major ratio.
                addArc(endX, endY, -endY * radius, endX * radius);
                break;
            case 4:
                for (Object o : splineControls) {
                    double[] point = (double[]) o;
                    addPoint(point[0], point[1]);
                }
                break;
        }
        edgeType = 0;
    }

    /** Ends the current boundary path; keeps it when it has three points or more. */
    public void finishBoundary() {
        if (!started) {
            return;
        }
        ArrayList points;
        if (polylinePath) {
            points = new ArrayList<>();
            int count = polyVertices.size();
            for (int i = 0; i < count; i++) {
                double[] vertex = (double[]) polyVertices.get(i);
                points.add(vertex);
                double bulge = (Double) polyBulges.get(i);
                if (Math.abs(bulge) > 1.0E-9 && count > 1) {
                    points.addAll(DxfParser.bulgeArcPoints(vertex, (double[]) polyVertices.get((i + 1) % count), bulge, step));
                }
            }
        } else {
            finishEdge();
            points = edgePoints;
        }
        if (points.size() >= 3) {
            paths.add(points);
            externalFlags.add(Boolean.valueOf(external));
        }
        started = false;
        edgePoints = new ArrayList<>();
    }

    /**
     * Adds the arc around (startX, startY) from startAngle to endAngle (degrees) whose point at
     * angle t is the centre + cos(t) * (ux, uy) + sin(t) * (vx, vy). A clockwise edge gives its
     * angles mirrored.
     */
    private void addArc(double ux, double uy, double vx, double vy) {
        double start = startAngle;
        double end = endAngle;
        if (!counterClockwise) {
            start = -start;
            end = -end;
        }
        double sweep = end - start;
        if (counterClockwise) {
            while (sweep <= 0.0) {
                sweep += 360.0;
            }
        } else {
            while (sweep >= 0.0) {
                sweep -= 360.0;
            }
        }
        double sweepRadians = Math.toRadians(sweep);
        int segments = Math.max(2, (int) Math.ceil(Math.abs(sweepRadians) / step));
        double startRadians = Math.toRadians(start);
        for (int i = 0; i <= segments; i++) {
            double t = startRadians + sweepRadians * i / segments;
            double cos = Math.cos(t);
            double sin = Math.sin(t);
            addPoint(startX + cos * ux + sin * vx, startY + cos * uy + sin * vy);
        }
    }

    /** Adds a point to the current edge path unless it repeats the last one. */
    private void addPoint(double x, double y) {
        if (!edgePoints.isEmpty()) {
            double[] last = (double[]) edgePoints.get(edgePoints.size() - 1);
            if (Math.abs(last[0] - x) < 1.0E-12 && Math.abs(last[1] - y) < 1.0E-12) {
                return;
            }
        }
        edgePoints.add(new double[]{x, y, elevation});
    }
}
