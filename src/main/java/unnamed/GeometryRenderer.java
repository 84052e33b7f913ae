package unnamed;

import android.graphics.Paint;

import java.util.Vector;

/**
 * Draws into an ExportDocument: points, polylines and the text styles of labels, each in the
 * colour of the Paint it is given. Coordinates are written as given, x east and y north.
 */
public final class GeometryRenderer {
    /** The document the drawn entities go into; labels are added to it directly. */
    public final ExportDocument document;

    public GeometryRenderer(ExportDocument document) {
        this.document = document;
    }

    /**
     * Adds the first count points as one polyline, closed back to the first point when closed is
     * set. A polyline whose points all have the same z is a flat LWPOLYLINE at that elevation,
     * otherwise a 3D POLYLINE. With no points nothing is added.
     */
    public final void addPolyline(int count, Vector<Point3D> points, boolean closed, Paint paint) {
        int size = Math.min(count, points.size());
        if (size <= 0) {
            return;
        }
        Point3D[] vertices = points.subList(0, size).toArray(new Point3D[0]);
        boolean flat = true;
        for (Point3D vertex : vertices) {
            if (Double.compare(vertex.z, vertices[0].z) != 0) {
                flat = false;
                break;
            }
        }
        document.addEntity(flat ? new FlatPolyline(vertices, closed, paint.getColor())
                : new Polyline3D(vertices, closed, paint.getColor()));
    }

    /** Adds a POINT at x, y, z. */
    public final void addPoint(double x, double y, double z, Paint paint) {
        document.addEntity(new PointEntity(new Point3D(x, y, z), paint.getColor()));
    }

    /** The text style for labels drawn with paint's text size, added to the document once. */
    public final LabelStyle createLabelStyle(Paint paint) {
        return document.addStyle(paint.getTextSize());
    }

    private static final class PointEntity extends DxfEntity {
        private final Point3D point;
        private final int color;

        PointEntity(Point3D point, int color) {
            this.point = point;
            this.color = color;
        }

        @Override
        public String toDxfString() {
            return "0\nPOINT\n" + super.toDxfString() + colorGroups(color) + "100\nAcDbPoint\n10\n" + format(point.x)
                    + "\n20\n" + format(point.y) + "\n30\n" + format(point.z) + "\n";
        }
    }

    private static final class FlatPolyline extends DxfEntity {
        private final Point3D[] vertices;
        private final boolean closed;
        private final int color;

        FlatPolyline(Point3D[] vertices, boolean closed, int color) {
            this.vertices = vertices;
            this.closed = closed;
            this.color = color;
        }

        @Override
        public String toDxfString() {
            StringBuilder text = new StringBuilder("0\nLWPOLYLINE\n").append(super.toDxfString()).append(colorGroups(color))
                    .append("100\nAcDbPolyline\n90\n").append(vertices.length).append("\n70\n").append(closed ? 1 : 0)
                    .append("\n38\n").append(format(vertices[0].z)).append("\n");
            for (Point3D vertex : vertices) {
                text.append("10\n").append(format(vertex.x)).append("\n20\n").append(format(vertex.y)).append("\n");
            }
            return text.toString();
        }
    }

    /** POLYLINE with one VERTEX entity per point and SEQEND, each with a handle of its own. */
    private static final class Polyline3D extends DxfEntity {
        private final Point3D[] vertices;
        private final HexIdentifiedItem[] vertexHandles;
        private final HexIdentifiedItem endHandle;
        private final boolean closed;
        private final int color;

        Polyline3D(Point3D[] vertices, boolean closed, int color) {
            this.vertices = vertices;
            this.closed = closed;
            this.color = color;
            this.vertexHandles = new HexIdentifiedItem[vertices.length];
            for (int i = 0; i < vertices.length; i++) {
                vertexHandles[i] = new HexIdentifiedItem();
            }
            this.endHandle = new HexIdentifiedItem();
        }

        @Override
        public String toDxfString() {
            // Flag 8 marks a 3D polyline, 1 a closed one; 32 marks a vertex of a 3D polyline.
            StringBuilder text = new StringBuilder("0\nPOLYLINE\n").append(super.toDxfString()).append(colorGroups(color))
                    .append("100\nAcDb3dPolyline\n66\n1\n10\n0\n20\n0\n30\n0\n70\n").append(closed ? 9 : 8).append("\n");
            for (int i = 0; i < vertices.length; i++) {
                text.append("0\nVERTEX\n").append(vertexHandles[i].toDxfString()).append("100\nAcDbEntity\n8\n0\n")
                        .append(colorGroups(color)).append("100\nAcDbVertex\n100\nAcDb3dPolylineVertex\n10\n")
                        .append(format(vertices[i].x)).append("\n20\n").append(format(vertices[i].y)).append("\n30\n")
                        .append(format(vertices[i].z)).append("\n70\n32\n");
            }
            return text.append("0\nSEQEND\n").append(endHandle.toDxfString()).append("100\nAcDbEntity\n8\n0\n").toString();
        }
    }
}
