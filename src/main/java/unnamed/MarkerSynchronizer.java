/*
 * Reconciles the map markers for one cluster during a render pass. updateMarkers either shows a
 * single cluster marker, when the cluster's size reaches the renderer's iconPadding threshold, or
 * one marker per item. It reuses markers cached in the renderer's two EncoderRegistry maps or adds
 * new ones through the cluster manager's marker collections. New markers are recorded in both the
 * forward (object to marker) and reverse (marker to object) map of their cache. When a start
 * position is given they are animated from it to their target. Every resulting marker, wrapped as
 * a PositionedMarker, is added to the shared markers set. A RemoteException while syncing a cached
 * item marker ends the whole pass early.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public final class MarkerSynchronizer {
    public final MarkerCluster cluster;
    public final ClusterMarkerRenderer clusterData;
    /**
     * Shared output set that collects the PositionedMarker of every marker shown in this pass.
     */
    public final Set markers;
    /**
     * Optional start point for animating new markers. When it is null, markers are placed directly
     * at their target.
     */
    public final LatLng position;

    public MarkerSynchronizer(ClusterMarkerRenderer clusterData, MarkerCluster cluster, Set markers, LatLng position) {
        this.clusterData = clusterData;
        this.cluster = cluster;
        this.markers = markers;
        this.position = position;
    }

    /**
     * Adds one marker for the whole cluster when it is large enough, otherwise one marker per item,
     * creating new markers or updating the cached ones.
     */
    public final void updateMarkers(AnimationHandler animation) {
        ClusterMarkerRenderer renderer = this.clusterData;
        GpsTracker manager = renderer.clusterManager;
        EncoderRegistry itemCache = renderer.clusterIconCache;
        EncoderRegistry clusterCache = renderer.clusterTextCache;
        MarkerCluster cluster = this.cluster;
        int size = cluster.getSize();
        byte minSize = renderer.iconPadding;
        Set markers = this.markers;
        LatLng position = this.position;
        // Example: with iconPadding 4, a cluster of 4 or more items gets one cluster marker, while
        // 3 items get three item markers.
        if (size >= minSize) {
            EditStep marker = (EditStep) clusterCache.encoders.get(cluster);
            PositionedMarker positioned;
            // No cached cluster marker exists yet, so one is created at the animation start if
            // given, otherwise at the cluster's position.
            if (marker == null) {
                MarkerSettings options = new MarkerSettings();
                options.setPosition(position == null ? cluster.getPosition() : position);
                options.icon = renderer.getClusterIcon(cluster);
                ArrayList items = new ArrayList<>(cluster.getItems());
                // z-index 0 is set only when the cluster has items. The getClass() call on the
                // first item throws if it is null.
                if (!items.isEmpty()) {
                    ((MarkerData) items.get(0)).getClass();
                    options.zIndex = 0.0F;
                }

                EditStep added = manager.clusterMarkers.addMarker(options);
                // Both maps are filled so the marker can be found from the cluster and the cluster
                // from the marker.
                clusterCache.encoders.put(cluster, added);
                clusterCache.keyMap.put(added, cluster);
                positioned = new PositionedMarker(added);
                // New markers are animated from the start position to the cluster's own position.
                // A cached marker keeps its place and only gets a fresh icon.
                if (position != null) {
                    animation.enqueueAnimation(positioned, position, cluster.getPosition());
                }
            } else {
                positioned = new PositionedMarker(marker);
                marker.setIcon(renderer.getClusterIcon(cluster));
            }

            markers.add(positioned);
            return;
        }

        // Below the threshold, each item is handled on its own and checked first in the item
        // cache.
        for (MarkerData item : (Collection<MarkerData>) cluster.getItems()) {
            EditStep marker = (EditStep) itemCache.encoders.get(item);
            PositionedMarker positioned;
            if (marker == null) {
                MarkerSettings options = new MarkerSettings();
                // A new item marker starts at the animation origin if there is one; otherwise it
                // goes straight to the item's position with z-index 0.
                if (position != null) {
                    options.position = position;
                } else {
                    options.position = item.position;
                    options.zIndex = 0.0F;
                }

                // The renderer may adjust the options further before the marker is added.
                renderer.applyMarkerOptions(item, options);
                EditStep added = manager.itemMarkers.addMarker(options);
                positioned = new PositionedMarker(added);
                itemCache.encoders.put(item, added);
                itemCache.keyMap.put(added, item);
                if (position != null) {
                    animation.enqueueAnimation(positioned, position, item.position);
                }
            } else {
                positioned = new PositionedMarker(marker);
                item.getClass();
                LatLng itemPosition = item.position;
                String snippet = item.snippet;
                MarkerDelegate delegate = marker.delegate;
                String title = item.title;
                boolean infoWindowShown = true;
                boolean changed = false;
                // With both title and snippet, both are synced. With only a snippet, it becomes
                // the title and the snippet is cleared. With only a title, the snippet is cleared.
                // With neither, the texts are left unchanged. Each write happens only if the value
                // differs, and sets changed.
                if (title != null && snippet != null) {
                    if (!title.equals(marker.getTitle())) {
                        marker.setTitle(title);
                        changed = true;
                    }
                    if (!snippet.equals(marker.getSnippet())) {
                        marker.setSnippet(snippet);
                        changed = true;
                    }
                } else if (snippet != null) {
                    if (!snippet.equals(marker.getTitle())) {
                        marker.setTitle(snippet);
                        changed = true;
                    }
                    if (marker.getSnippet() != null) {
                        marker.setSnippet(null);
                        changed = true;
                    }
                } else if (title != null) {
                    if (!title.equals(marker.getTitle())) {
                        marker.setTitle(title);
                        changed = true;
                    }
                    if (marker.getSnippet() != null) {
                        marker.setSnippet(null);
                        changed = true;
                    }
                }

                // The cached marker is moved directly to the item's position, with no animation.
                if (!Objects2.equals(marker.getPosition(), itemPosition)) {
                    marker.setPosition(itemPosition);
                    changed = true;
                }

                float zIndex;
                // Transaction 28 on the marker delegate returns a float read as the z-index. A
                // nonzero value is reset to 0 through transaction 27, which also counts as a
                // change.
                try {
                    MarkerDelegateProxy proxy = (MarkerDelegateProxy) delegate;
                    Parcel reply = proxy.transactAndRead(proxy.obtainData(), 28);
                    zIndex = reply.readFloat();
                    reply.recycle();
                } catch (RemoteException e) {
                    // Returning here abandons the rest of the pass: later items are not processed
                    // and this marker is not added to the set.
                    BigIntUtil.handleRemoteException(e);
                    return;
                }

                if (zIndex != 0.0f) {
                    try {
                        if (false) {
                            throw new RemoteException();
                        }

                        MarkerDelegateProxy proxy = (MarkerDelegateProxy) delegate;
                        Parcel data = proxy.obtainData();
                        data.writeFloat(0.0F);
                        proxy.transactVoid(data, 27);
                        changed = true;
                    } catch (RemoteException e) {
                        BigIntUtil.handleRemoteException(e);
                        return;
                    }
                }

                // Only after a change is transaction 13 read. A reply int of 0 clears
                // infoWindowShown, and otherwise the no-argument transaction 11 is sent.
                if (changed) {
                    try {
                        MarkerDelegateProxy proxy = (MarkerDelegateProxy) delegate;
                        Parcel reply = proxy.transactAndRead(proxy.obtainData(), 13);
                        int loaded = ParcelCompat.LOADED;
                        if (reply.readInt() == 0) {
                            infoWindowShown = false;
                        }
                        reply.recycle();
                    } catch (RemoteException e) {
                        BigIntUtil.handleRemoteException(e);
                        return;
                    }

                    if (infoWindowShown) {
                        try {
                            if (false) {
                                throw new RemoteException();
                            }

                            MarkerDelegateProxy proxy = (MarkerDelegateProxy) delegate;
                            proxy.transactVoid(proxy.obtainData(), 11);
                        } catch (RemoteException e) {
                            BigIntUtil.handleRemoteException(e);
                            return;
                        }
                    }
                }
            }

            // Both new and cached item markers end up in the output set. The getClass() call
            // throws if the item is null.
            item.getClass();
            markers.add(positioned);
        }
    }
}
