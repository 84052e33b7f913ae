/*
 * Turns task lifecycle callbacks into elapsed-time entries. onTaskStarted stamps a start time for
 * each TaskType, and a later success or failure stores the milliseconds since that stamp in the
 * shared stats map under a task. or label. key. Stamps are overwritten but never removed, so a
 * later finish for the same type measures from the most recent start.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records how long tasks and labelled renderers take.
 */
public final class TimingListener implements TaskEventListener {
    /**
     * Maps a TaskType to its renderer label. The constructor stores every label under
     * TaskType.RENDERER, so there is at most one entry, holding the last label iterated, and only
     * RENDERER events record label times.
     */
    public final HashMap renderers;
    public final RequestDecoder stats;
    public final Clock4 clock;
    /**
     * Last start time for each TaskType, in elapsedRealtime milliseconds.
     */
    public final HashMap startTimes;

    public TimingListener(RequestDecoder requestDecoder, Set set, Clock4 clock) {
        this.stats = requestDecoder;
        this.startTimes = new HashMap();
        this.renderers = new HashMap();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            RendererLabel rendererLabel = (RendererLabel) it.next();
            rendererLabel.getClass();
            this.renderers.put(TaskType.RENDERER, rendererLabel);
        }
        this.clock = clock;
    }

    public final void recordLabelTime(TaskType taskType, boolean z) {
        String str;
        long j;
        // The label's own taskType, not the argument, picks the start stamp: a stamp of 1000 and a
        // clock at 1250 store 250 under label.<name>. Success and failure write the same text,
        // because the prefix is empty either way.
        RendererLabel rendererLabel = (RendererLabel) this.renderers.get(taskType);
        if (rendererLabel != null) {
            if (z) {
                str = "";
            } else {
                str = "";
            }
            TaskType labelTaskType = rendererLabel.taskType;
            HashMap hashMap = this.startTimes;
            if (hashMap.containsKey(labelTaskType)) {
                Clock4 clock4 = this.clock;
                clock4.getClass();
                Long l = (Long) hashMap.get(labelTaskType);
                j = SystemClock.elapsedRealtime() - l.longValue();
                String str2 = rendererLabel.name;
                ConcurrentHashMap concurrentHashMap = this.stats.values;
                StringBuilder sb = new StringBuilder(String.valueOf(j).length() + 2);
                sb.append(str);
                sb.append(j);
                concurrentHashMap.put("label.".concat(str2), sb.toString());
            }
        }
    }

    @Override
    public final void onTaskSucceeded(String str, TaskType taskType) {
        // Nothing is recorded unless onTaskStarted ran for this type; a null name is stored under
        // task.null through String.valueOf.
        if (this.startTimes.containsKey(taskType)) {
            Clock4 clock4 = this.clock;
            clock4.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime() - ((Long) this.startTimes.get(taskType)).longValue();
            ConcurrentHashMap concurrentHashMap = this.stats.values;
            String valueOf = String.valueOf(str);
            String valueOf2 = String.valueOf(Long.toString(elapsedRealtime));
            concurrentHashMap.put("task.".concat(valueOf), valueOf2.length() != 0 ? "".concat(valueOf2) : new String(""));
        }
        if (this.renderers.containsKey(taskType)) {
            recordLabelTime(taskType, true);
        }
    }

    @Override
    public final void onTaskQueued(String str) {
    }

    @Override
    public final void onTaskFailed(TaskType taskType, String str, Throwable th) {
        if (this.startTimes.containsKey(taskType)) {
            Clock4 clock4 = this.clock;
            clock4.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime() - ((Long) this.startTimes.get(taskType)).longValue();
            ConcurrentHashMap concurrentHashMap = this.stats.values;
            String valueOf = String.valueOf(str);
            String valueOf2 = String.valueOf(Long.toString(elapsedRealtime));
            concurrentHashMap.put("task.".concat(valueOf), valueOf2.length() != 0 ? "".concat(valueOf2) : new String(""));
        }
        // Failures are timed exactly like successes, so the stats alone do not show which outcome
        // occurred.
        if (this.renderers.containsKey(taskType)) {
            recordLabelTime(taskType, false);
        }
    }

    @Override
    public final void onTaskStarted(String str, TaskType taskType) {
        Clock4 clock4 = this.clock;
        clock4.getClass();
        this.startTimes.put(taskType, Long.valueOf(SystemClock.elapsedRealtime()));
    }
}
