/*
 * Records ad load, play and pause timings into a shared ClockHolder and counts loads and plays in
 * the TrackerCounters owned by its TimerHolder. onAdRequested sets the load start. onAdStarting
 * opens a TrackEntry, onAdPaused closes the newest open one, and onAdStarted stamps the play
 * start. onAdFlushed and onAdRefreshed zero the counters. Every handler that touches state locks
 * the ClockHolder first, then the TimerHolder, then the counters, and keeps that order. A value of
 * -1 marks a time that has not been set, so entries and play times are kept only after a request
 * has set the load start.
 */
package unnamed;

import android.os.SystemClock;

import java.util.LinkedList;

public final class AdTimingListener implements AdEventListener, ActivityStateListener, AdLoadListener, AdPlayListener, AdErrorListener, AdPlaybackListener {
    /**
     * Read only by onAdRequested; the other handlers go through the clock held by the ClockHolder
     * or its entries.
     */
    public final Clock4 clock;
    public final ClockHolder timeTracker;

    public AdTimingListener(Clock4 clock2, ClockHolder watchTime) {
        this.clock = clock2;
        this.timeTracker = watchTime;
    }

    @Override
    public final void onAdOpened() {

    }

    @Override
    public final void onAdLeftApplication() {

    }

    @Override
    public final void onVolumeChanged(boolean muted) {

    }

    @Override
    public final void onAdPaused() {
        ClockHolder watchTime = timeTracker;
        synchronized (watchTime.lock) {
            // Nothing is closed before a request has set the load start, or when no entry has been
            // opened yet.
            if (watchTime.loadStartTime == -1 || watchTime.entries.isEmpty()) {
                return;
            }
            TrackEntry entry = (TrackEntry) ((LinkedList) watchTime.entries).getLast();
            // Only an entry still open (endTime -1) gets an end time, so a second pause does not
            // move the first pause's time.
            if (entry.endTime != -1) {
                return;
            }
            // getClass throws NullPointerException when the clock is null, so a missing clock
            // fails before any time is stored.
            entry.holder.clock.getClass();
            entry.endTime = SystemClock.elapsedRealtime();
            watchTime.timer.recordTimer(watchTime);
        }
    }

    @Override
    public final void onAdResumed() {

    }

    @Override
    public final void onAdFlushed(AdError errorHandler) {
        ClockHolder watchTime = timeTracker;
        synchronized (watchTime.lock) {
            // The ClockHolder lock is taken before the TimerHolder lock, the same order the other
            // handlers use.
            TimerHolder timerHolder = timeTracker.timer;
            synchronized (timerHolder.lock) {
                TrackerCounters counters = timerHolder.counters;
                counters.reset();
            }
        }
    }

    @Override
    public final void onAdStarted() {
        ClockHolder watchTime = timeTracker;
        synchronized (watchTime.lock) {
            // The play start is stamped only once after a load, so a second start keeps the first
            // time.
            if (watchTime.loadStartTime != -1 && watchTime.playStartTime == -1) {
                watchTime.clock.getClass();
                watchTime.playStartTime = SystemClock.elapsedRealtime();
                watchTime.timer.recordTimer(watchTime);
            }
            TimerHolder counterEventCapture = timeTracker.timer;
            synchronized (counterEventCapture.lock) {
                TrackerCounters counters = counterEventCapture.counters;
                synchronized (counters.lock) {
                    // The play count rises on every start, even when no load start has been set.
                    counters.playCount++;
                }
            }
        }
    }

    @Override
    public final void onAdCompleted(AdError errorHandler) {

    }

    @Override
    public final void onAdFocusChanged(boolean z) {

    }

    @Override
    public final void onAdCleared() {

    }

    @Override
    public final void onAdDismissed() {

    }

    @Override
    public final void onAdRequested(Request request) {
        Clock4 clock2 = clock;
        ClockHolder watchTime = timeTracker;
        clock2.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (watchTime.lock) {
            // Each request overwrites the load start, so later entries and play times count from
            // the newest request.
            watchTime.loadStartTime = elapsedRealtime;
            if (elapsedRealtime != -1) {
                watchTime.timer.recordTimer(watchTime);
            }
        }
    }

    @Override
    public final void onAdRefreshed(AdError errorHandler) {
        ClockHolder watchTime = timeTracker;
        synchronized (watchTime.lock) {
            TimerHolder counterEventCapture = timeTracker.timer;
            synchronized (counterEventCapture.lock) {
                counterEventCapture.counters.reset();
            }
        }
    }

    @Override
    public final void onAdBuffering() {
        ClockHolder watchTime = timeTracker;
        synchronized (watchTime.lock) {
            // The buffering start is stored without calling recordTimer, unlike the other timed
            // events.
            if (watchTime.loadStartTime != -1) {
                watchTime.clock.getClass();
                watchTime.bufferingStartTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public final void onAdSkipped(ConverterOptions limitHandler) {

    }

    @Override
    public final void onAdBroadcast(AdContent adContent, String str, String str2) {

    }

    @Override
    public final void onAdStarting() {
        ClockHolder watchTime = timeTracker;
        synchronized (watchTime.lock) {
            // Without a load start no entry is opened and the load count stays the same.
            if (watchTime.loadStartTime != -1) {
                TrackEntry entry = new TrackEntry(watchTime);
                entry.holder.clock.getClass();
                entry.startTime = SystemClock.elapsedRealtime();
                watchTime.entries.add(entry);
                watchTime.entryCount++;
                TimerHolder counterEventCapture = watchTime.timer;
                synchronized (counterEventCapture.lock) {
                    TrackerCounters counters = counterEventCapture.counters;
                    synchronized (counters.lock) {
                        counters.loadCount++;
                    }
                }
                // recordTimer runs after the counters' lock is released but while the ClockHolder
                // lock is still held.
                counterEventCapture.recordTimer(watchTime);
            }
        }
    }
}
