/*
 * Bundles a FeedData's items and delta with a YsData listener. items keeps the same List
 * reference, and dirty starts false.
 */
package unnamed;

import java.util.List;

public final class ScrollState {
    public final List items;
    public final HandlerDelta state;
    public final YsData listener;
    public boolean dirty;

    public ScrollState(FeedData movementRequest, YsData listener) {
        this.items = movementRequest.items;
        this.listener = listener;
        this.state = movementRequest.delta;
    }
}
