package unnamed;

/** A route of the Routes API (CommonUtils.fetchRouteInfo): its length in metres and its encoded polyline. */
public final class RouteInfo {
    public double distance;
    public String polyline;
}
