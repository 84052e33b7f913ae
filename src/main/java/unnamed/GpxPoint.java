package unnamed;

/**
 * A point of a GPX file (wpt, rtept or trkpt): latitude and longitude in degrees, the elevation
 * when the file gives one, and the name. The parser fills a GpxPointBuilder and build() turns it
 * into the point kind the element stands for.
 */
public class GpxPoint {
    public Double latitude;
    public Double longitude;
    public Double elevation;
    public String name;

    public GpxPoint() {
    }

    /** Copies the values of the given point. */
    public GpxPoint(GpxPoint source) {
        this.latitude = source.latitude;
        this.longitude = source.longitude;
        this.elevation = source.elevation;
        this.name = source.name;
    }

    /** A point that is not a builder is already built. */
    public GpxPoint build() {
        return this;
    }
}
