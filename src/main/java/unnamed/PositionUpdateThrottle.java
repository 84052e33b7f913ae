/*
 * Detects playback that stops moving. While the player is in state 2 with playWhenReady set and ad
 * index 0, update records a snapshot of the period, ad group, window, position and unplayed
 * buffer. A changed snapshot restarts a ten-minute clock and re-arms message 1 on the handler. If
 * a later call finds the same snapshot at least ten minutes after it was taken, it dispatches a
 * PlaybackException2 to the callbacks listener. Leaving the watched state clears the snapshot and
 * removes the pending message.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class PositionUpdateThrottle {
    public final ConsentParams host2;
    public Object host;
    /**
     * True only while a snapshot is held; a pending message 1 is removed whenever it turns false.
     */
    public boolean initialized;
    public int lastIndex;
    public int lastOffset;
    public long lastPosition;
    public long lastTimeMillis;
    public long lastWindow;

    public PositionUpdateThrottle(ConsentParams host2) {
        this.host2 = host2;
    }

    public final void update() {
        ConsentParams accessor = this.host2;
        InterfaceVideoView player = (InterfaceVideoView) accessor.player;
        PooledHandler handler = (PooledHandler) accessor.handler;
        // Any other playback state, a paused player or a nonzero ad index stops the watch.
        if (player.getPlaybackState() != 2 || !player.getPlayWhenReady() || player.getPlayingAdIndex() != 0) {
            if (this.initialized) {
                handler.removeMessages(1);
            }
            this.initialized = false;
            return;
        }
        Timeline currentTimeline = player.getCurrentTimeline();
        Object currentPeriodUid;
        if (currentTimeline.isEmpty()) {
            currentPeriodUid = null;
        } else {
            currentPeriodUid = currentTimeline.getUidOfPeriod(player.getCurrentPeriodIndex());
        }
        int currentPeriodIndex = player.getCurrentAdGroupIndex();
        int videoPeriodIndex = player.getCurrentWindowIndex();
        long contentPosition = player.getCurrentPosition();
        // Current position minus content position, floored at 0: 5000 and 3000 give 2000, and if
        // content is ahead the result is 0.
        long currentBufferSize = Math.max(0L, contentPosition - player.getContentPosition());
        // Buffered position minus the value above, floored at 0: 8000 minus 2000 gives 6000.
        long currentBufferUnplayedSize = Math.max(0L, player.getBufferedPosition() - currentBufferSize);

        long actualPosition = contentPosition;
        // Outside an ad group (-1) with a known period, the position is offset by the period
        // lookup before it is compared.
        if (currentPeriodUid != null && currentPeriodIndex == -1) {
            currentTimeline.getPeriodByUid(currentPeriodUid, (Period) accessor.period);
            actualPosition = contentPosition - LogTag.toMillis(0L);
            currentPeriodIndex = -1;
        }

        long realTime = SystemClock.elapsedRealtime();
        // All six values must equal the stored snapshot to count as no progress; initialized
        // guards against comparing with an empty snapshot.
        if (this.initialized &&
                Objects.equals(currentPeriodUid, this.host) &&
                currentPeriodIndex == this.lastIndex &&
                videoPeriodIndex == this.lastOffset &&
                actualPosition == this.lastPosition &&
                currentBufferUnplayedSize == this.lastWindow) {
            // Nothing has moved since the last check; report a stall once ten minutes have passed.
            final long timeSinceFirstUpdate = realTime - this.lastTimeMillis;
            // The threshold is 600,000 ms: a snapshot taken at 1,000,000 and checked at 1,600,000
            // dispatches. lastTimeMillis is not reset here, so every later unchanged check
            // dispatches again.
            if (timeSinceFirstUpdate >= 10 * 60 * 1000) {
                CallbackHolder callbacks = (CallbackHolder) accessor.callbacks;
                ThrottleMessage error = new ThrottleMessage(1, 10 * 60 * 1000);
                callbacks.listener.dispatch(new PlaybackException2(2, error, 1003));
            }
            return;
        }
        this.initialized = true;
        // The clock restarts only when some value changed.
        this.lastTimeMillis = realTime;
        this.host = currentPeriodUid;
        this.lastIndex = currentPeriodIndex;
        this.lastOffset = videoPeriodIndex;
        this.lastPosition = actualPosition;
        this.lastWindow = currentBufferUnplayedSize;
        // Any earlier message 1 is removed before the new one is posted, so the delayed check
        // always counts from this snapshot.
        handler.removeMessages(1);
        handler.handler.sendEmptyMessageDelayed(1, 10 * 60 * 1000);
    }
}
