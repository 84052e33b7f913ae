/*
 * Wraps another g85 and passes each overridden call, with its arguments unchanged, to that wrapped
 * instance, returning its result as is. Subclasses can change behaviour only through the non-final
 * methods b, d, e and f. Methods a, c, h, i, j and k are final, so they always answer exactly as
 * the wrapped instance does.
 */
package unnamed;

public abstract class ForwardingTimeline extends g85 {
    /**
     * Set once in the constructor; every forwarded call goes to this instance.
     */
    public final g85 timeline;

    public ForwardingTimeline(g85 timeline) {
        this.timeline = timeline;
    }

    @Override
    public final int a() {
        return this.timeline.a();
    }

    @Override
    public i75 b(int windowIndex, i75 window, long defaultPositionProjectionUs) {
        return this.timeline.b(windowIndex, window, defaultPositionProjectionUs);
    }

    @Override
    public final int c() {
        return this.timeline.c();
    }

    @Override
    public v65 d(int periodIndex, v65 period, boolean setIds) {
        return this.timeline.d(periodIndex, period, setIds);
    }

    @Override
    public int e(Object uid) {
        return this.timeline.e(uid);
    }

    @Override
    public Object f(int periodIndex) {
        return this.timeline.f(periodIndex);
    }

    @Override
    public final int h(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        return this.timeline.h(windowIndex, repeatMode, shuffleModeEnabled);
    }

    @Override
    public final int i(int windowIndex) {
        return this.timeline.i(windowIndex);
    }

    @Override
    public final int j(boolean shuffleModeEnabled) {
        return this.timeline.j(shuffleModeEnabled);
    }

    @Override
    public final int k(boolean shuffleModeEnabled) {
        return this.timeline.k(shuffleModeEnabled);
    }
}
