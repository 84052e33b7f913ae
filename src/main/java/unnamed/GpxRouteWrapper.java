package unnamed;

import java.util.List;

/** One route (rte) of a GPX file: its name, description and route points in file order. */
public final class GpxRouteWrapper {
    public String name;
    public String description;
    public List<GpxRoutePoint> points;
}
