/*
 * A listener for one index of a SessionTracker. It maps each incoming media load event to a
 * tracked session, records the event's times and re-dispatches it through an EventDispatcher.
 * Every load callback runs in the same order: updateSession resolves the period id and refreshes
 * the dispatchers, recordTimes reports the start and end times, and only then is a task dispatched
 * on startSlot. An event whose non-null period id has no session is dropped.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class SessionEventListener implements MediaSourceListener, DrmEventListener {
  public final SessionTracker tracker;
  public final Integer index;
  /**
   * Both dispatchers start with a null period id and are replaced by new ones bound to the current
   * session whenever it changes.
   */
  public EventDispatcher startSlot;
  public EventDispatcher endSlot;

  public SessionEventListener(SessionTracker tracker, Integer index) {
    this.tracker = tracker;
    this.startSlot = new EventDispatcher(tracker.startTracker.listeners, null);
    this.endSlot = new EventDispatcher(tracker.endTracker.listeners, null);
    this.index = index;
  }

  /**
   * Returns false, which drops the event, when a non-null id has no session for this index; a null
   * id is accepted and binds the dispatchers to null. On every true result, removeSession runs for
   * this index first. A dispatcher is then rebuilt only when its period id differs, so events for
   * the same session keep reusing the same dispatchers.
   */
  public final boolean updateSession(MediaPeriodId mediaPeriodId) {
    MediaPeriodId session = null;
    if (mediaPeriodId != null) {
      session = this.tracker.findSession(this.index, mediaPeriodId);
      if (session == null) {
        return false;
      }
    }
    this.tracker.removeSession(this.index);
    if (!Objects.equals(this.startSlot.mediaPeriodId, session)) {
      this.startSlot =
          new EventDispatcher(this.tracker.startTracker.listeners, session);
    }
    if (!Objects.equals(this.endSlot.mediaPeriodId, session)) {
      this.endSlot =
          new EventDispatcher(this.tracker.endTracker.listeners, session);
    }
    return true;
  }

  /**
   * Records startTime and then endTime under this listener's index, as two separate recordTime
   * calls in that order.
   */
  public final void recordTimes(Callback callback, MediaPeriodId mediaPeriodId) {
    long durationMs = callback.startTime;
    this.tracker.recordTime(this.index, durationMs);
    long durationUs = callback.endTime;
    this.tracker.recordTime(this.index, durationUs);
  }

  @Override
  public final void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, Callback callback) {
    if (updateSession(mediaPeriodId)) {
      // Read after updateSession, so the task goes to the dispatcher for the session just
      // resolved.
      EventDispatcher slot = this.startSlot;
      recordTimes(callback, mediaPeriodId);
      slot.dispatch(new RequestHandler(slot, callback, (byte) 22));
    }
  }

  @Override
  public final void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, Payload2 payload,
      Callback callback, int result) {
    if (updateSession(mediaPeriodId)) {
      EventDispatcher slot = this.startSlot;
      recordTimes(callback, mediaPeriodId);
      slot.dispatch(new LoadCompletedTask((byte) 10, result, slot, payload, callback));
    }
  }

  @Override
  public final void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId,
      Payload2 payload, Callback callback, IOException error, boolean cancelled) {
    if (updateSession(mediaPeriodId)) {
      EventDispatcher slot = this.startSlot;
      recordTimes(callback, mediaPeriodId);
      slot.dispatch(new LoadErrorTask(slot, payload, callback, error, cancelled));
    }
  }

  @Override
  public final void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId,
      Payload2 payload, Callback callback) {
    if (updateSession(mediaPeriodId)) {
      EventDispatcher slot = this.startSlot;
      recordTimes(callback, mediaPeriodId);
      slot.dispatch(new UpstreamDiscardedTask(slot, payload, callback));
    }
  }

  @Override
  public final void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId,
      Payload2 payload, Callback callback) {
    if (updateSession(mediaPeriodId)) {
      EventDispatcher slot = this.startSlot;
      recordTimes(callback, mediaPeriodId);
      slot.dispatch(new DownstreamChangedTask(slot, payload, callback));
    }
  }
}
