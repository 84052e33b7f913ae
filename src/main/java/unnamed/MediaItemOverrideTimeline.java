/*
 * Forwards to a wrapped timeline, but stamps the media item given at construction onto each window
 * it fills.
 */
package unnamed;

public final class MediaItemOverrideTimeline extends ForwardingTimeline {
    public final Timeline2 mediaItem;

    public MediaItemOverrideTimeline(Timeline timeline, Timeline2 mediaItem) {
        super(timeline);
        this.mediaItem = mediaItem;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // The wrapped timeline fills the window first, so the override assignment must come after
        // this call.
        this.timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        Timeline2 mediaItem = this.mediaItem;
        window.mediaItem = mediaItem;
        MediaItemConfig config = mediaItem.config;
        return window;
    }
}
