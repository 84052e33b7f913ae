/*
 * Looks up an EditStep key in one of the owner ClusterRenderer's two caches: clusterIconCache maps
 * to MarkerData and clusterTextCache maps to ClusterItem. Each method uses a different kind value
 * to select the icon cache: 0 for containsEntry, 2 for onAdd and 1 for onRemove. Every other kind
 * selects the text cache. containsEntry reports whether a found entry reached a handler.
 */
package unnamed;

public final class KeyedEntryDispatcher implements AddListener, RemoveListener2, ExpiryListener {
    public final byte kind;
    public final ClusterRenderer owner;

    public KeyedEntryDispatcher(ClusterRenderer clusterRenderer, byte b) {
        this.kind = b;
        this.owner = clusterRenderer;
    }

    @Override
    public final boolean containsEntry(EditStep editStep) {
        ClusterRenderer clusterRenderer = this.owner;
        Boolean result = null;
        boolean handled = false;
        switch (this.kind) {
            case 0:
                EncoderRegistry cache = clusterRenderer.clusterIconCache;
                // Calling getClass on the cache acts as a null check. A null cache throws
                // NullPointerException before keyMap is read.
                cache.getClass();
                MarkerData markerData = (MarkerData) cache.keyMap.get(editStep);
                // A missing key returns false without calling any handler.
                if (markerData == null) {
                    return handled;
                }
                MarkerHandler markerHandler = clusterRenderer.clusterMarkerCollection;
                // A found entry counts as handled only when clusterMarkerCollection is set. With
                // no handler the method returns false even though the key exists.
                if (markerHandler != null) {
                    markerHandler.deliver(markerData);
                    result = Boolean.TRUE;
                }
                if (result != null) {
                    handled = true;
                }
                return handled;
            default:
                cache = clusterRenderer.clusterTextCache;
                cache.getClass();
                ClusterItem clusterItem = (ClusterItem) cache.keyMap.get(editStep);
                if (clusterItem == null) {
                    return handled;
                }
                ClusterItemHandler itemHandler = clusterRenderer.clusterItemRenderer;
                // Same rule for the text cache, but only the handler's presence matters: the found
                // ClusterItem is not passed to handle.
                if (itemHandler != null) {
                    itemHandler.handle();
                    result = Boolean.TRUE;
                }
                if (result != null) {
                    handled = true;
                }
                return handled;
        }
    }

    @Override
    public final void onAdd(EditStep editStep) {
        ClusterRenderer clusterRenderer = this.owner;
        switch (this.kind) {
            // Here kind 2 selects the icon cache, unlike containsEntry where kind 0 does. A
            // dispatcher built with kind 0 therefore reads the text cache in this method.
            case 2:
                EncoderRegistry cache = clusterRenderer.clusterIconCache;
                cache.getClass();
                MarkerData markerData = (MarkerData) cache.keyMap.get(editStep);
                return;
            default:
                cache = clusterRenderer.clusterTextCache;
                cache.getClass();
                ClusterItem clusterItem = (ClusterItem) cache.keyMap.get(editStep);
                return;
        }
    }

    @Override
    public final void onRemove(EditStep editStep) {
        ClusterRenderer clusterRenderer = this.owner;
        switch (this.kind) {
            // Kind 1 selects the icon cache in this method, so kinds 0 and 2 read the text cache
            // here.
            case 1:
                EncoderRegistry cache = clusterRenderer.clusterIconCache;
                cache.getClass();
                MarkerData markerData = (MarkerData) cache.keyMap.get(editStep);
                return;
            default:
                cache = clusterRenderer.clusterTextCache;
                cache.getClass();
                ClusterItem clusterItem = (ClusterItem) cache.keyMap.get(editStep);
                return;
        }
    }
}
