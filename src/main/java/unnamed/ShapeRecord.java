package unnamed;

/** The files of one shapefile as bytes: its .shp, and the .dbf, .prj and .cpg when there are any; name is its name without extension. */
public final class ShapeRecord {
    public String name;
    public byte[] shp;
    public byte[] dbf;
    public byte[] prj;
    public byte[] cpg;
}
