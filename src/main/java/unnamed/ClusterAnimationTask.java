/*
 * Brings the drawn cluster markers in line with a new set of clusters, animating the change when
 * the renderer allows it and a point converter is set. If the new set equals the previous one it
 * only runs onComplete. Otherwise it queues one synchronizer per new cluster on an
 * AnimationHandler and waits, then removes or animates away the markers left over from before and
 * waits again. When zooming in, visible new markers start at the nearest old cluster. At the same
 * zoom or when zooming out by less than three levels, visible old markers slide to the nearest new
 * cluster. Finally it stores the new markers, clusters and zoom on the renderer and runs
 * onComplete.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ClusterAnimationTask
        implements Runnable {
    public final ClusterRenderer renderer;
    public final Set clusters;
    /**
     * These four fields must be set before run: projection and onComplete are dereferenced without
     * a null check, while a null converter only turns animation off.
     */
    public float zoom;
    public ConnectionCallback projection;
    public PointConverter converter;
    public ClickAction onComplete;

    public ClusterAnimationTask(ClusterRenderer clusterRenderer, Set set) {
        this.renderer = clusterRenderer;
        this.clusters = set;
    }

    @Override
    public final void run() {
        ClusterRenderer renderer = this.renderer;
        // Only clusters whose size is at least this value are used as anchor points for animation.
        byte iconPadding = renderer.clusterIconPadding;
        Set clusterMarkers = renderer.clusterMarkers;
        Set previous;
        if (clusterMarkers != null) {
            previous = Collections.unmodifiableSet(clusterMarkers);
        } else {
            previous = Collections.EMPTY_SET;
        }
        Set clusters = this.clusters;
        Set current = Collections.unmodifiableSet(clusters);
        // Same cluster set as last time: nothing is redrawn, but onComplete still runs.
        if (current.equals(previous)) {
            this.onComplete.run();
            return;
        }
        AnimationHandler handler = new AnimationHandler(renderer);
        float zoom = this.zoom;
        float previousZoom = renderer.zoom;
        boolean zoomingIn = zoom > previousZoom;
        float zoomDelta = zoom - previousZoom;
        Set markers = renderer.markers;
        LatLngBounds visibleBounds;
        try {
            visibleBounds = this.projection.visibleRegion().bounds;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            BoundsBuilder builder = new BoundsBuilder();
            builder.include(new LatLng(0.0, 0.0));
            visibleBounds = builder.build();
        }
        PointConverter converter = this.converter;
        boolean animate = renderer.shouldRender && converter != null;
        // Screen points of the clusters that were shown before
        ArrayList existingPoints;
        // Old anchor points are only collected when there were previous clusters and animation is
        // on.
        if (renderer.clusterMarkers != null && animate) {
            existingPoints = new ArrayList<>();
            for (ClusterItem item : (Set<ClusterItem>) renderer.clusterMarkers) {
                if (item.getSize() >= iconPadding && visibleBounds.contains(item.getPosition())) {
                    existingPoints.add(converter.toPoint(item.getPosition()));
                }
            }
        } else {
            existingPoints = null;
        }
        Set newMarkers = Collections.newSetFromMap(new ConcurrentHashMap<>());
        for (ClusterItem item : (Set<ClusterItem>) clusters) {
            boolean visible = visibleBounds.contains(item.getPosition());
            // Zooming in: a visible cluster starts at the closest old anchor's position, or at its
            // own position when there is no anchor.
            if (zoomingIn && visible && animate) {
                WorldPoint closest = renderer.findClosestMarker(existingPoints, converter.toPoint(item.getPosition()));
                if (closest != null) {
                    LatLng start = converter.toLatLng(closest);
                    handler.enqueueTask(true, new MarkerSynchronizer(renderer, item, newMarkers, start));
                    continue;
                }
                handler.enqueueTask(true, new MarkerSynchronizer(renderer, item, newMarkers, null));
            } else {
                // The first argument of enqueueTask is the visibility flag, so off-screen items
                // are queued as not visible.
                handler.enqueueTask(visible, new MarkerSynchronizer(renderer, item, newMarkers, null));
            }
        }
        // Waiting lets every queued synchronizer finish before the markers in newMarkers are taken
        // out of the old set, so those markers are not removed in the loop below.
        handler.waitUntilIdle();
        markers.removeAll(newMarkers);
        // Screen points of the clusters to be shown now
        ArrayList newPoints;
        if (animate) {
            newPoints = new ArrayList<>();
            for (ClusterItem item : (Set<ClusterItem>) clusters) {
                if (item.getSize() >= iconPadding && visibleBounds.contains(item.getPosition())) {
                    newPoints.add(converter.toPoint(item.getPosition()));
                }
            }
        } else {
            newPoints = null;
        }
        for (Marker marker : (Set<Marker>) markers) {
            LatLng position = marker.position;
            MapMarker mapMarker = marker.mapMarker;
            boolean visible = visibleBounds.contains(position);
            // With no zoom change, or zooming out by less than three levels (12 to 10 gives a
            // delta of -2), a visible old marker animates to the nearest new anchor. A larger drop
            // such as 12 to 8 (delta -4) removes it directly.
            if (!zoomingIn && zoomDelta > -3.0F && visible && animate) {
                WorldPoint closest = renderer.findClosestMarker(newPoints, converter.toPoint(marker.position));
                if (closest != null) {
                    LatLng target = converter.toLatLng(closest);
                    LatLng start = marker.position;
                    // The animation is added to the handler's list while holding the handler's
                    // lock.
                    ReentrantLock lock = handler.lock;
                    lock.lock();
                    ClusterRenderer host = handler.host;
                    MarkerAnimation animation = new MarkerAnimation(host, marker, start, target);
                    animation.markerGroup = host.clusterManager.markerCollection;
                    animation.removeOnComplete = true;
                    handler.animations.add(animation);
                    lock.unlock();
                    continue;
                }
                handler.enqueueRemoval(true, mapMarker);
                continue;
            }
            handler.enqueueRemoval(visible, mapMarker);
        }
        handler.waitUntilIdle();
        // Renderer state is replaced only after both waits, so the next task compares against the
        // fully applied set.
        renderer.markers = newMarkers;
        renderer.clusterMarkers = clusters;
        renderer.zoom = zoom;
        this.onComplete.run();
    }
}
