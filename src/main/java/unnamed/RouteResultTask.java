package unnamed;

import info.evdeza.utmgeomap.ElevationProfileActivity;

/**
 * Kind 2: the route through the vertices of the elevation profile's path (RouteRequestTask), an
 * encoded polyline or null, becomes the path; run on the UI thread.
 */
public final class RouteResultTask implements Runnable {
    public final ElevationProfileActivity activity;
    public final String route;
    public final byte kind;

    public RouteResultTask(ElevationProfileActivity activity, String route, byte kind) {
        this.activity = activity;
        this.route = route;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                activity.showRoute(route);
        }
    }
}
