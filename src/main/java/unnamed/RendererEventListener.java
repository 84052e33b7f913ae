/*
 * Event callback with two behaviours, chosen by the constructor used. In mode 0 it looks up the
 * event's category in a map of ShortTriple values and passes one component to a ResultSink: y on
 * start, z on error and x on end. In mode 1, and only while the TIMING_ENABLED flag is true, it
 * writes timings into a TimingRecorder. Renderer start and error store the time since the
 * recorder's start time, renderer end stamps rendererStart, and a loader or server-transaction end
 * stamps loaderStart and queues a TimingTask on the owner's request handler.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Map;

public final class RendererEventListener implements EventCallback {
    /**
     * Always 0 or 1, set by the constructor. The switches send anything other than 0 to the timing
     * branch.
     */
    public final byte mode;
    /**
     * Typed Object and cast on each call: the response map in mode 0, the TimingRecorder in mode
     * 1.
     */
    public final Object state;
    /**
     * The ResultSink in mode 0 and the TimingOwner in mode 1, cast the same way as state.
     */
    public final Object sink;

    public RendererEventListener(ResultSink sink, Map responses) {
        mode = 0;
        this.state = responses;
        this.sink = sink;
    }
    public RendererEventListener(TimingRecorder timingRecorder, TimingOwner owner) {
        mode = 1;
        this.state = timingRecorder;
        this.sink = owner;
    }

    /**
     * Tags are ignored in both modes.
     */
    @Override
    public final void onEventTag(String eventName) {
    }

    @Override
    public final void onEventStart(String eventName, EventCategory category) {
        switch (mode) {
            case 0:
                Map responses = (Map) this.state;
                // A category missing from the map produces no call to the sink.
                if (responses.containsKey(category)) {
                    ((ResultSink) sink).accept(((ShortTriple) responses.get(category)).y);
                }
                break;
            default:
                AdFlagKey timingEnabled = AdFlagKeys.TIMING_ENABLED;
                // Both the flag and the RENDERER category must match; any other category is
                // ignored at start.
                if ((Boolean) AdSettings2.settings.flags.get(timingEnabled) && EventCategory.RENDERER == category) {
                    TimingRecorder timingRecorder = (TimingRecorder) this.state;
                    // A start time of zero counts as not started, so nothing is written. For
                    // example, a start at 1000 ms and now at 1450 ms stores 450.
                    if (timingRecorder.getStartTime() != 0L) {
                        AppContext.INSTANCE.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime() - timingRecorder.getStartTime();
                        // Every writer in this class locks the recorder first and then the field
                        // lock, so these nested blocks always take the locks in the same order.
                        synchronized (timingRecorder) {
                            synchronized (timingRecorder.durationLock) {
                                timingRecorder.duration = elapsedRealtime;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Mirrors onEventStart: mode 0 sends z, and mode 1 stores the same elapsed renderer duration,
     * so an error also ends the measured span.
     */
    @Override
    public final void onEventError(EventCategory category, String eventName, Throwable throwable) {
        switch (mode) {
            case 0:
                Map responses = (Map) this.state;
                if (responses.containsKey(category)) {
                    ((ResultSink) sink).accept(((ShortTriple) responses.get(category)).z);
                }
                break;
            default:
                AdFlagKey timingEnabled = AdFlagKeys.TIMING_ENABLED;
                if ((Boolean) AdSettings2.settings.flags.get(timingEnabled) && EventCategory.RENDERER == category) {
                    TimingRecorder timingRecorder = (TimingRecorder) this.state;
                    if (timingRecorder.getStartTime() != 0L) {
                        AppContext.INSTANCE.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime() - timingRecorder.getStartTime();
                        synchronized (timingRecorder) {
                            synchronized (timingRecorder.durationLock) {
                                timingRecorder.duration = elapsedRealtime;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Mode 0 sends x. Mode 1 checks the flag first and then chooses by category which start time
     * to stamp.
     */
    @Override
    public final void onEventEnd(String eventName, EventCategory category) {
        switch (this.mode) {
            case 0:
                Map responses = (Map) this.state;
                if (responses.containsKey(category)) {
                    ((ResultSink) sink).accept(((ShortTriple) responses.get(category)).x);
                }
                break;
            default:
                AdFlagKey timingEnabled = AdFlagKeys.TIMING_ENABLED;
                if ((Boolean) AdSettings2.settings.flags.get(timingEnabled)) {
                    // The renderer end stamps rendererStart with the current clock, without any
                    // zero check.
                    if (EventCategory.RENDERER == category) {
                        TimingRecorder state = (TimingRecorder) this.state;
                        AppContext.INSTANCE.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        synchronized (state) {
                            synchronized (state.rendererLock) {
                                state.rendererStart = elapsedRealtime;
                            }
                        }
                    } else if (EventCategory.PRELOADED_LOADER == category || EventCategory.SERVER_TRANSACTION == category) {
                        TimingRecorder timingRecorder = (TimingRecorder) this.state;
                        AppContext.INSTANCE.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        synchronized (timingRecorder) {
                            synchronized (timingRecorder.loaderLock) {
                                timingRecorder.loaderStart = elapsedRealtime;
                            }
                        }
                        TimingOwner timingOwner = (TimingOwner) this.sink;
                        // getElapsed is read right after loaderStart is written, and the queued
                        // task carries that value with action 5.
                        long elapsed = timingRecorder.getElapsed();
                        TimingTask timingTask = new TimingTask(timingOwner, elapsed, (byte) 5);
                        ((RequestHandler) timingOwner.requestHandler).enqueue(timingTask);
                    }
                }
                break;
        }
    }
}
