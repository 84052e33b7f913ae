/*
 * Tracks one period by its uid, index, last position and an optional fj8 id. updatePeriodIndex
 * remaps the index when the timeline changes and reports whether the period still exists.
 * canReuseFor compares an event's id with the held one, using period order, field d and the b, c
 * and e fields.
 */
package unnamed;

public final class PeriodTracker {

  public final ua8 owner;
  public final String periodUid;
  public int periodIndex;
  public long lastPositionUs;
  public fj8 mediaPeriodId;
  public boolean isCurrent;
  public boolean isEnded;

  public PeriodTracker(
      ua8 owner,
      String periodUid,
      int periodIndex,
      fj8 mediaPeriodId) {
    this.owner = owner;
    this.periodUid = periodUid;
    this.periodIndex = periodIndex;
    // Without an id the position is -1, and an id is kept only when its b() is true, so
    // mediaPeriodId can stay null even when one was passed.
    lastPositionUs = mediaPeriodId == null ? -1 : mediaPeriodId.d;
    if (mediaPeriodId != null && mediaPeriodId.b()) {
      this.mediaPeriodId = mediaPeriodId;
    }
  }

  public boolean updatePeriodIndex(g85 oldTimeline, g85 newTimeline) {
    int newPeriodIndex = periodIndex;
    // An index at or past the old timeline's a() is kept if the new timeline still covers it;
    // otherwise it becomes -1.
    if (newPeriodIndex >= oldTimeline.a()) {
      if (newPeriodIndex >= newTimeline.a()) {
        newPeriodIndex = -1;
      }
    } else {
      // Map the old index into the new timeline through the first of its periods that still exists.
      int newWindowIndex = -1;
      i75 window = owner.a;
      oldTimeline.b(newPeriodIndex, window, 0L);
      for (int i = window.k;
          i <= window.l;
          i++) {
        int newIndex = newTimeline.e(oldTimeline.f(i));
        if (newIndex != -1) {
          newWindowIndex = newTimeline.d(newIndex, owner.b, false).c;
          break;
        }
      }
      newPeriodIndex = newWindowIndex;
    }
    periodIndex = newPeriodIndex;
    // False when the index is -1, or when a held id's a is no longer found in the new timeline,
    // where e returns -1.
    return newPeriodIndex != -1
        && (mediaPeriodId == null || newTimeline.e(mediaPeriodId.a) != -1);
  }

  public boolean canReuseFor(y78 eventTime) {
    fj8 newMediaPeriodId = eventTime.d;
    if (newMediaPeriodId == null) {
      // When the event has no id, the result is true if the event's c differs from the tracked
      // index.
      return periodIndex != eventTime.c;
    }
    if (lastPositionUs == -1L) {
      return false;
    } else if (newMediaPeriodId.d <= lastPositionUs) {
      if (mediaPeriodId == null) {
        return false;
      } else {
        g85 timeline = eventTime.b;
        int newPeriodIndex = timeline.e(newMediaPeriodId.a);
        int currentPeriodIndex = timeline.e(mediaPeriodId.a);
        // Checked in order: an earlier d or an earlier period gives false, and a later period
        // gives true. In the same period, an id with b() true compares b and then c, so equal b
        // with c 2 against 1 gives true. Otherwise an e of -1, or an e above the held b, gives
        // true.
        if (newMediaPeriodId.d < mediaPeriodId.d || newPeriodIndex < currentPeriodIndex) {
          return false;
        } else if (newPeriodIndex > currentPeriodIndex) {
          return true;
        } else if (newMediaPeriodId.b()) {
          int newWindowSeq = newMediaPeriodId.b;
          int newAdIndex = newMediaPeriodId.c;
          int currentWindowSeq = mediaPeriodId.b;
          int currentAdIndex = mediaPeriodId.c;
          if (newWindowSeq > currentWindowSeq) {
            return true;
          }
          if (newWindowSeq < currentWindowSeq) {
            return false;
          }
          return newAdIndex > currentAdIndex;
        } else {
          int nextAdGroupIndex = newMediaPeriodId.e;
          return nextAdGroupIndex == -1 || nextAdGroupIndex > mediaPeriodId.b;
        }
      }
    } else {
      return true;
    }
  }
}
