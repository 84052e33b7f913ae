/*
 * Media source for a single progressive item that creates one ProgressiveMediaPeriod per request
 * and publishes a single-window timeline describing it. prepareSource stores the item and
 * publishes a first timeline. Loaders then report duration, live state and seekability through
 * updateFromLoader, which republishes only when one of them changes. Until the first report,
 * published timelines are wrapped in PlaceholderTimeline.
 */
package unnamed;

import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ProgressiveMediaSource extends BaseMediaSource {
    public final PolicyProvider allocator;
    public final int continueLoadingCheckIntervalMs;
    public boolean hasTimelineEvent;
    public boolean isLive;
    public boolean isSeekable;
    public final TaskDispatcher loadErrorHandlingPolicy;
    public MediaItem mediaItem;
    /**
     * True until updateFromLoader first changes state; it forces that first report to republish
     * even if the values match.
     */
    public boolean pendingFirstUpdate;
    public MediaEntry timeline;
    public long durationUs;

    public ProgressiveMediaSource(MediaEntry timeline, PolicyProvider allocator, TaskDispatcher loadErrorHandlingPolicy, SourceOptions options, int continueLoadingCheckIntervalMs) {
        this.timeline = timeline;
        this.allocator = allocator;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.continueLoadingCheckIntervalMs = continueLoadingCheckIntervalMs;
        this.pendingFirstUpdate = true;
        // -9223372036854775807L marks an unknown duration; when a loader reports the same value,
        // updateFromLoader keeps the stored duration.
        this.durationUs = -9223372036854775807L;
    }

    @Override
    public final MediaPeriodHandle createPeriod(MediaPeriodId periodId, MediaPeriodCallback callback, long startPositionUs) {
        // Each period gets a fresh DataSource from getPolicy, attached to the prepared item when
        // there is one.
        DataSource dataSource = this.allocator.getPolicy();
        MediaItem currentItem = this.mediaItem;
        if(currentItem != null) {
            dataSource.attach(currentItem);
        }
        MediaLocation location = this.getTimeline().location;
        // getClass() only makes the call fail fast with a NullPointerException when location is
        // null; the same holds for playerHandle below.
        location.getClass();
        Uri uri = location.uri;
        Object periodDefaults = ProgressiveMediaPeriod.DEFAULTS;
        playerHandle.getClass();
        DxfReadable readable = (DxfReadable)this.loadErrorHandlingPolicy.target;
        DrmConfig drmConfig = new DrmConfig();
        drmConfig.source = readable;
        // The period's dispatchers share this source's listener lists but are tagged with its
        // periodId.
        CopyOnWriteArrayList eventListeners = this.eventDispatcher.listeners;
        EventDispatcher mediaEvents = new EventDispatcher(eventListeners, periodId);
        CopyOnWriteArrayList drmListeners = this.drmEventDispatcher.listeners;
        EventDispatcher drmEvents = new EventDispatcher(drmListeners, periodId);
        long durationMs = LogTag.toMillis(-9223372036854775807L);
        return new ProgressiveMediaPeriod(uri, dataSource, drmConfig, mediaEvents, drmEvents, this, callback, this.continueLoadingCheckIntervalMs, durationMs);
    }

    @Override
    public final synchronized MediaEntry getTimeline() {
        return this.timeline;
    }

    public final void notifySourceInfoRefreshed() {
        Object timelineMarker = SourceTimeline.MARKER;
        long duration = this.durationUs;
        boolean live = this.isLive;
        boolean seekable = this.isSeekable;
        MediaEntry entry = this.getTimeline();
        // The duration is passed twice; the live configuration is included only when the source is
        // seekable.
        Timeline sourceTimeline = new SourceTimeline(duration, duration, live, entry, (seekable ? entry.liveConfig : null));
        if(this.pendingFirstUpdate) {
            sourceTimeline = new PlaceholderTimeline(sourceTimeline);
        }
        this.publishTimeline(sourceTimeline);
    }

    @Override
    public final void prepareSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        // Fails with a NullPointerException if the calling thread has no Looper.
        Looper.myLooper().getClass();
        playerHandle.getClass();
        this.notifySourceInfoRefreshed();
    }

    @Override
    public final synchronized void setTimeline(MediaEntry timeline) {
        this.timeline = timeline;
    }

    public final void updateFromLoader(long duration, TickSource status, boolean seekable) {
        // Once a non-disposed status has been seen, later reports whose status is disposed are
        // dropped.
        if(this.hasTimelineEvent && status.isDisposed()) {
            return;
        }
        this.hasTimelineEvent = !status.isDisposed();
        if(duration == -9223372036854775807L) {
            duration = this.durationUs;
        }
        boolean live = status.isActive();
        // Example: after a first report of 5000000, not live and seekable, a second report with
        // the unknown-duration value and the same flags resolves to 5000000 and returns without
        // publishing.
        if(!this.pendingFirstUpdate && this.durationUs == duration && this.isLive == live && this.isSeekable == seekable) {
            return;
        }
        this.durationUs = duration;
        this.isLive = live;
        this.isSeekable = seekable;
        this.pendingFirstUpdate = false;
        this.notifySourceInfoRefreshed();
    }
}
