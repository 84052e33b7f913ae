package unnamed;

/** Sums of a cut and fill computation: volumes in cubic metres, areas in square metres. */
public final class VolumeAccumulator {
    public double cut;
    public double fill;
    public double cutArea;
    public double fillArea;
    /** The compared area (cut, fill and level together). */
    public double area;

    /** Adds a piece of the given area whose existing surface lies dz above the comparison surface. */
    public void add(double dz, double pieceArea) {
        area += pieceArea;
        if (dz > 0.0) {
            cut += dz * pieceArea;
            cutArea += pieceArea;
        } else if (dz < 0.0) {
            fill += -dz * pieceArea;
            fillArea += pieceArea;
        }
    }
}
