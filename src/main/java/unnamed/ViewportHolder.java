/*
 * Holds the owning MapViewport and a bounds rectangle, which is null until it is assigned.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

public final class ViewportHolder extends ViewportBase {
    public final MapViewport owner;
    public Rect bounds = null;

    static {
        new PointF(2.0f, 2.0f);
    }

    public ViewportHolder(MapViewport mapViewPort) {
        this.owner = mapViewPort;
    }
}
