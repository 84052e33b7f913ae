package unnamed;

import java.util.List;

/** What a GPX file holds: its waypoints, routes and tracks, each in file order. */
public final class TrackData {
    public List<Waypoint> waypoints;
    public List<GpxRouteWrapper> routes;
    public List<GpxTrack> tracks;
}
