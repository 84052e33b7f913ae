package unnamed;

import java.util.List;

/** One track (trk) of a GPX file: its segments in file order. */
public final class GpxTrack {
    public List<GpxSegment> segments;
}
