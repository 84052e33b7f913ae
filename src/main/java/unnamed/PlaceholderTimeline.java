/*
 * Forwards window and period lookups to the wrapped timeline, then marks each returned window and
 * period as a placeholder. All other fields stay as the wrapped timeline filled them.
 */
package unnamed;

public final class PlaceholderTimeline extends ForwardingTimeline {

  public PlaceholderTimeline(Timeline timeline) {
    super(timeline);
  }

  @Override
  public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
    window.isPlaceholder = true;
    return window;
  }

  @Override
  public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
    timeline.getPeriod(periodIndex, period, setIds);
    period.isPlaceholder = true;
    return period;
  }
}
