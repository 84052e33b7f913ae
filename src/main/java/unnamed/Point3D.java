package unnamed;

/** A vertex of the DXF export: x, y and z as they are written under group codes 10, 20 and 30. */
public final class Point3D {
    public final double x;
    public final double y;
    public final double z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
