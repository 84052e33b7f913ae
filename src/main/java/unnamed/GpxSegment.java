package unnamed;

import java.util.List;

/** One track segment (trkseg) of a GPX track: its track points in file order. */
public final class GpxSegment {
    public List<GpxTrackPoint> points;
}
