package unnamed;

/** A route point of a GPX file (rtept). */
public final class CopyWrapper extends GpxPoint {
    public CopyWrapper(GpxPoint source) {
        super(source);
    }
}
