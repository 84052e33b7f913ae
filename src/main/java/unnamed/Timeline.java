/*
 * Base model of an ordered set of windows and periods. It provides window navigation under repeat
 * and shuffle flags, equality and hashing by content, and conversion of a window position into a
 * period uid plus offset. As written, the base has zero windows and zero periods: both counts
 * return 0, and getWindow, getPeriod and getUidOfPeriod throw IndexOutOfBoundsException, so
 * subclasses supply the data by overriding them. Navigation, equals, hashCode and the position
 * methods are built on these overridable methods and follow whatever a subclass returns.
 */
package unnamed;

import android.util.Pair;

public abstract class Timeline {

    public static final c65 EMPTY_TIMELINE = new c65();

    static {
        // Reading the field forces initialization of rp6.
        String tempTag = rp6.a;
    }

    public Timeline() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timeline timeline)) {
            return false;
        }

        // The count checks come first. Then every window and every period is fetched into reused
        // holders and compared, periods with setIds true, and last the window order seen with
        // shuffle on is compared.
        if (timeline.getWindowCount() != this.getWindowCount() || timeline.getPeriodCount() != this.getPeriodCount()) {
            return false;
        }

        i75 window = new i75();
        v65 period = new v65();
        i75 window2 = new i75();
        v65 period2 = new v65();
        
        for (int i = 0; i < this.getWindowCount(); ++i) {
            if (getWindow(i, window, 0L).equals(timeline.getWindow(i, window2, 0L))) {
                continue;
            }
            return false;
        }

        for (int i = 0; i < this.getPeriodCount(); ++i) {
            if (getPeriod(i, period, true).equals(timeline.getPeriod(i, period2, true))) {
                continue;
            }
            return false;
        }

        int j = getFirstWindowIndex(true);
        if (j != timeline.getFirstWindowIndex(true)) {
            return false;
        }
        int i = getLastWindowIndex(true);
        if (i != timeline.getLastWindowIndex(true)) {
            return false;
        }
        // Walks the shuffled order from the first window to the last with repeat mode 0 and
        // requires the same next index at each step. For an empty timeline both ends are -1, so
        // the loop is skipped.
        while (j != i) {
            int k = getNextWindowIndex(j, 0, true);
            if (k != timeline.getNextWindowIndex(j, 0, true)) {
                return false;
            } else {
                j = k;
            }
        }
        return true;
    }

    public int getWindowCount() {
        return 0;
    }

    public i75 getWindow(int windowIndex, i75 window, long defaultPositionMs) {
        throw new IndexOutOfBoundsException();
    }

    public int getPeriodCount() {
        return 0;
    }

    public v65 getPeriod(int periodIndex, v65 period, boolean setIds) {
        throw new IndexOutOfBoundsException();
    }

    public int getIndexOfPeriod(Object uid) {
        return -1;
    }

    public Object getUidOfPeriod(int periodIndex) {
        throw new IndexOutOfBoundsException();
    }

    public final boolean isEmpty() {
        return this.getWindowCount() == 0;
    }

    /**
     * repeatMode 0 returns -1 after the last window, 1 stays on the same window, and 2 wraps from
     * the last window back to the first. For example, with 3 windows and index 2, mode 0 gives -1,
     * mode 1 gives 2 and mode 2 gives 0. Any other mode calls tj0.a and returns 0 if that returns.
     */
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (repeatMode == 0) {
            return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? -1 : windowIndex + 1;
        } else if (repeatMode == 1) {
            return windowIndex;
        } else if (repeatMode == 2) {
            return windowIndex == getLastWindowIndex(shuffleModeEnabled) ? getFirstWindowIndex(shuffleModeEnabled) : windowIndex + 1;
        } else {
            tj0.a();
            return 0;
        }
    }

    @Override
    public final int hashCode() {
        i75 window = new i75();
        v65 statPeriod = new v65();
        // Starts from 217 plus the window count, then mixes in each window, the period count, each
        // period and each index of the shuffled window order, all with multiplier 31. This covers
        // the same data that equals compares. An empty timeline hashes to 217 * 31 = 6727.
        int statusCode = 217 + this.getWindowCount();
        for (int i = 0; i < this.getWindowCount(); ++i) {
            long offsetMs = 0L;
            statusCode = 31 * statusCode + this.getWindow(i, window, offsetMs).hashCode();
        }
        statusCode = 31 * statusCode + this.getPeriodCount();
        for (int i = 0; i < this.getPeriodCount(); ++i) {
            boolean setIds = true;
            statusCode = 31 * statusCode + this.getPeriod(i, statPeriod, setIds).hashCode();
        }
        boolean shuffleModeEnabled = true;
        // The loop ends only when getNextWindowIndex returns -1 in repeat mode 0, so an override
        // must reach -1 after its last window.
        for (int i = this.getFirstWindowIndex(shuffleModeEnabled); i != -1; i = this.getNextWindowIndex(i, 0, shuffleModeEnabled)) {
            statusCode = 31 * statusCode + i;
        }
        return statusCode;
    }

    /**
     * Uses the unshuffled first window and otherwise just subtracts 1, with no repeat-mode
     * handling.
     */
    public int getPreviousWindowIndex(int windowIndex) {
        return windowIndex == getFirstWindowIndex(false) ?
                -1 : windowIndex - 1;
    }

    /**
     * The base ignores shuffleModeEnabled, so shuffled and unshuffled order are both 0 to count -
     * 1 unless a subclass overrides these methods.
     */
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : 0;
    }

    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : getWindowCount() - 1;
    }

    public final int getNextPeriodIndex(int periodIndex,
                                        v65 period,
                                        i75 window,
                                        int repeatMode,
                                        boolean shuffleModeEnabled) {
        // The period's c is looked up as its window. When that window's l equals periodIndex, the
        // next window under the given modes is found and its k is returned, or -1 if there is
        // none. Otherwise the result is periodIndex + 1. For example, with a window whose k is 3
        // and l is 4, period 3 gives 4, while period 4 moves on to the next window's k.
        int windowIndex = getPeriod(periodIndex, period, false).c;
        boolean timePass = getWindow(windowIndex, window, 0L).l == periodIndex;
        if (timePass) {
            int nextWindowIndex = getNextWindowIndex(windowIndex, repeatMode, shuffleModeEnabled);
            return nextWindowIndex == -1 ? -1 : getWindow(nextWindowIndex, window, 0L).k;
        } else {
            return periodIndex + 1;
        }
    }

    /**
     * Calls the full version with 0 as the last argument, which is the value passed to getWindow.
     */
    public final Pair getPeriodPosition(i75 window, v65 period, int windowIndex, long defaultPositionUs) {
        Pair pair2 = getPeriodPositionUs(window, period, windowIndex, defaultPositionUs, 0L);
        pair2.getClass();
        return pair2;
    }

    public final Pair getPeriodPositionUs(i75 window, v65 period, int windowIndex, long defaultPositionUs, long defaultPositionUs1) {
        c3.D(windowIndex, getWindowCount());
        getWindow(windowIndex, window, defaultPositionUs1);
        // This exact value of defaultPositionUs is replaced by 0 before the period search.
        if (defaultPositionUs == -9_223_372_036_854_775_807L) {
            window.getClass();
            defaultPositionUs = 0L;
        }

        int periodIndex = window.k;
        getPeriod(periodIndex, period, false);
        // Scans from the window's k toward its l. A position of 0 stops at once on k. A negative
        // position stops after one lookahead. A positive position advances all the way to l.
        while (periodIndex < window.l) {
            period.getClass();
            if (defaultPositionUs == 0L) {
                break;
            }
            int nextPeriodIndex = periodIndex + 1;
            getPeriod(nextPeriodIndex, period, false).getClass();
            if (defaultPositionUs < 0L) {
                break;
            }
            periodIndex = nextPeriodIndex;
        }

        getPeriod(periodIndex, period, true);
        period.getClass();
        long durationUs = period.d;
        // Clamps the position to the range 0 to d - 1 when the period's d is not that same special
        // value; otherwise it only keeps the position at 0 or above. For example, a position of
        // 5,000,000 with d 3,000,000 gives 2,999,999, and a position of -5 gives 0.
        long positionUs = Math.max(0L, durationUs != -9223372036854775807L ? Math.min(defaultPositionUs, durationUs - 1L) : defaultPositionUs);

        Object uid = period.b;
        // getClass throws NullPointerException when the period's b is null, so a null uid never
        // reaches Pair.create.
        uid.getClass();
        return Pair.create(uid, positionUs);
    }

    public v65 getPeriodByUid(Object periodUid,
                              v65 period) {
        // The base getIndexOfPeriod returns -1, so here this throws IndexOutOfBoundsException
        // unless a subclass overrides the lookup.
        return getPeriod(getIndexOfPeriod(periodUid), period, true);
    }
}
