/*
 * Turns playback callbacks into listener events. Each callback builds a y78 event time, and
 * sendEvent then records it in eventTimes under an integer event code and passes a ListenerEvent
 * to the ld6 listener set. createEventTime combines elapsed realtime, the requested timeline
 * position and a snapshot of the player's current timeline, index, end time and buffered amount.
 * The DxfDocument queue supplies the current, reading and playing period ids and a timeline per
 * period id. setPlayer has to be called before callbacks arrive, because building an event time
 * reads player.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MediaEventReporter
        implements p35, MediaSourceListener, DrmEventListener
{
    public final b51 clock;
    /**
     * Replaced rather than changed by setPlayer, which rebinds the set to the player's looper
     * thread.
     */
    public ld6 listeners;
    public final TimelineWindow window;
    public final DxfDocument mediaPeriodQueue;
    public ProtoRequestWrapper player;
    public final v65 period;
    /**
     * Holds the latest event time for each event code. sendEvent overwrites the entry on every
     * call.
     */
    public final SparseArray eventTimes;
    public PooledHandler handler;
    /**
     * Cleared by e0 when the reason is 1.
     */
    public boolean pendingReset;

    public MediaEventReporter(b51 paramClock)
    {
        // getClass() makes a null clock throw a NullPointerException here, before the null could
        // be stored.
        paramClock.getClass();
        this.clock = paramClock;
        String tag = LogTag.TAG;
        Looper looper = Looper.myLooper();
        // Binds the listener set to the caller's looper thread, or to the main looper's thread
        // when the caller has no looper.
        Thread thread = (looper == null ? Looper.getMainLooper() : looper).getThread();
        this.listeners = new ld6(thread);
        this.period = new v65();
        this.window = new TimelineWindow();
        this.mediaPeriodQueue = new DxfDocument(this.period);
        this.eventTimes = new SparseArray();
    }

    // Builds the event time for the given timeline position, using the player's live position when it matches.
    public final y78 createEventTime(g85 paramTimeline, int paramInt, fj8 paramMediaPeriodId)
    {
        fj8 mediaPeriodId;
        boolean bool2 = false;

        // When g() is true for the timeline, the given period id is dropped and treated as null.
        if (true == paramTimeline.g()) {
            mediaPeriodId = null;
        }
        else {
            mediaPeriodId = paramMediaPeriodId;
        }
        this.clock.getClass();
        long l2 = SystemClock.elapsedRealtime();

        // bool2 holds only when the requested timeline equals the player's current one and the
        // index equals the player's current index. Only then can the player's live position be
        // used.
        if ((paramTimeline.equals(this.player.getStatus())) && (paramInt == this.player.getSize())) {
            bool2 = true;
        }

        long l3 = 0;
        // For a period id where b() holds, the position is the player's end time only when bool2
        // holds and the player's capacity and retry count match the id's b and c fields. Otherwise
        // it stays 0.
        if ((mediaPeriodId != null) && (mediaPeriodId.b()))
        {
            if ((bool2) && (this.player.getCapacity() == mediaPeriodId.b) && (this.player.getRetryCount() == mediaPeriodId.c))
            {
                l3 = this.player.getEndTime();
            }
        }
        else if (bool2)
        {
            ProtoRequestWrapper currentPlayer = this.player;
            // block() runs before core is read, so the position is taken only after the wrapper's
            // init lock has opened.
            currentPlayer.initLock.block();
            PlayerCore core = currentPlayer.core;
            core.checkThread();
            l3 = core.getPositionMs(core.state);
        }
        else if (!paramTimeline.g())
        {
            // For a position that is not the player's current one, the window is looked up, but
            // the value given to toMillis is the constant 0.
            paramTimeline.b(paramInt, this.window, 0L).getClass();
            l3 = LogTag.toMillis(0L);
        }

        // This half snapshots the player's current state whatever was requested, so each y78
        // carries both the requested position and the current one.
        fj8 currentPeriodId = (fj8) this.mediaPeriodQueue.currentPeriodId;
        g85 currentTimeline = this.player.getStatus();
        int currentIndex = this.player.getSize();
        long endTime = this.player.getEndTime();
        ProtoRequestWrapper bufferedPlayer = this.player;
        bufferedPlayer.initLock.block();
        long bufferedMs = bufferedPlayer.core.getBufferedMs();

        return new y78(l2, paramTimeline, paramInt, mediaPeriodId, l3, currentTimeline, currentIndex, currentPeriodId, endTime, bufferedMs);
    }

    public final y78 getEventTime(fj8 paramMediaPeriodId) {
        this.player.getClass();
        g85 localTimeline;

        if (paramMediaPeriodId == null) {
            localTimeline = null;
        }
        else {
            localTimeline = (g85)((AdapterConfigList)this.mediaPeriodQueue.timelines).get(paramMediaPeriodId);
        }

        // A period id with a known timeline takes its window index from that timeline's period,
        // through o(...).c. Otherwise the player's current index and timeline are used.
        if ((paramMediaPeriodId != null) && (localTimeline != null)){
            return createEventTime(localTimeline, localTimeline.o(paramMediaPeriodId.a, this.period).c, paramMediaPeriodId);
        }
        int windowIndex = this.player.getSize();
        g85 currentTimeline = this.player.getStatus();
        // An index at or past the timeline's count a() swaps in g85.a. Example: with a() equal to
        // 3, index 3 uses g85.a.
        return createEventTime(windowIndex >= currentTimeline.a() ? g85.a : currentTimeline, windowIndex, null);

    }
    public final y78 getEventTimeForPeriod(int windowIndex, fj8 mediaPeriodId){
        ProtoRequestWrapper player = this.player;
        player.getClass();
        g85 timeline;
        // A period id with a known timeline goes through getEventTime, which ignores the
        // windowIndex passed in. An unknown one keeps windowIndex and uses g85.a.
        if (mediaPeriodId != null){
            if((g85)((AdapterConfigList)mediaPeriodQueue.timelines).get(mediaPeriodId) != null){
                return getEventTime(mediaPeriodId);
            }else {
                timeline = g85.a;
                return createEventTime(timeline, windowIndex, mediaPeriodId);
            }
        }else {
            timeline = player.getStatus();
            if(windowIndex >= timeline.a()) timeline = g85.a;
            return createEventTime(timeline, windowIndex, null);

        }
    }
    public final y78 getCurrentPlayingEventTime(){ return getEventTime((fj8) mediaPeriodQueue.currentPeriodId);}

    /**
     * The time is stored before the listener set is called, so eventTimes already holds it while c
     * and d run.
     */
    public final void sendEvent(y78 eventTime, int event, ListenerEvent listenerEvent) {
        eventTimes.put(event, eventTime);
        ld6 currentListeners = listeners;
        currentListeners.c(event, listenerEvent);
        currentListeners.d();
    }

    @Override
    public final void C() {
        sendEvent(getCurrentEventTime(), 23, new uo7((byte)25));
    }
    @Override
    public final void a() {
    }
    @Override
    public final void b() {
        sendEvent(getCurrentPlayingEventTime(), 14, new oo7((byte)25));
    }

    @Override
    public final void c() {
        sendEvent(getCurrentPlayingEventTime(), 3, new oo7((byte)22));
    }

    @Override
    public final void c0(int reasonDetail) {
        y78 eventTime2 = getCurrentPlayingEventTime();
        sendEvent(eventTime2, 4, new BufferParameters( eventTime2, reasonDetail));
    }

    @Override
    public final void d() {
        ProtoRequestWrapper currentPlayer = player;
        currentPlayer.getClass();
        DxfDocument queue = mediaPeriodQueue;
        // The current period id is recomputed from the player before the timeline update and the
        // event, so the event time built next uses the fresh id.
        queue.currentPeriodId = DxfDocument.findCurrentPeriodId(currentPlayer, (AbstractImmutableList) queue.periodIds, (fj8) queue.playingPeriodId, (v65) queue.period);
        queue.updateTimeline(currentPlayer.getStatus());
        sendEvent(getCurrentPlayingEventTime(), 0, new oo7((byte)21));
    }
    @Override
    public final void d0(yi5 metadata) {
        y78 eventTime2 = getCurrentEventTime();
        sendEvent( eventTime2, 25, new k18( eventTime2, metadata));
    }

    @Override
    public final void e() {
        sendEvent(getCurrentPlayingEventTime(), -1, new uo7((byte)22));
    }

    @Override
    public final void e0(int reason, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
        y78 eventTime2;
        // Reason 1 clears pendingReset. Every reason then recomputes the current period id as d()
        // does, but without updating the timeline.
        if (reason == 1) {
            pendingReset = false;
            reason = 1;
        }
        ProtoRequestWrapper currentPlayer = player;
        currentPlayer.getClass();
        DxfDocument queue = mediaPeriodQueue;
        queue.currentPeriodId = DxfDocument.findCurrentPeriodId(currentPlayer, (AbstractImmutableList) queue.periodIds, (fj8) queue.playingPeriodId, (v65) queue.period);
        eventTime2 = getCurrentPlayingEventTime();
        sendEvent(eventTime2, 11, new BufferParameters(eventTime2, reason, oldPosition, newPosition));
    }

    @Override
    public final void f() {
        sendEvent(getCurrentPlayingEventTime(), 1, new po7((byte)21));
    }

    @Override
    public final void f0(PlaybackException2 error) {
        // A null error, or one without a period id, falls back to the currently playing event
        // time.
        fj8 periodId = error != null ? error.periodId : null;
        y78 eventTime = periodId != null ? getEventTime(periodId) : getCurrentPlayingEventTime();
        sendEvent(eventTime, 10, new po7((byte)24));
    }

    @Override
    public final void g() {
        sendEvent(getCurrentPlayingEventTime(), 13, new po7((byte)22));
    }

    @Override
    public final void g0(PlaybackException2 error) {
        // Uses the same code 10 as f0, but this event carries the event time and the error itself.
        fj8 periodId = error != null ? error.periodId : null;
        y78 eventTime = periodId != null ? getEventTime(periodId) : getCurrentPlayingEventTime();
        sendEvent(eventTime, 10, new tp7( eventTime, error));
    }

    @Override
    public final void h() {
        sendEvent(getCurrentPlayingEventTime(), 5, new oo7((byte)23));
    }

    @Override
    public final void i() {
        sendEvent(getCurrentPlayingEventTime(), 7, new oo7((byte)24));
    }

    @Override
    public final void j() {
        sendEvent(getCurrentPlayingEventTime(), 6, new po7((byte)23));
    }

    @Override
    public final void k(int windowIndex, fj8 mediaPeriodId, bf2 value) {
        // Codes 1000 to 1004 come with a window index and a period id, so their event time is
        // built through getEventTimeForPeriod.
        y78 eventTime = getEventTimeForPeriod(windowIndex, mediaPeriodId);
        sendEvent(eventTime, 1004, new RequestInfo(eventTime, value, (byte)19));
    }

    @Override
    public final void l() {
        sendEvent(getCurrentEventTime(), 21, new oo7((byte)26));
    }

    @Override
    public final void m() {
        sendEvent(getCurrentPlayingEventTime(), 2, new uo7((byte)21));
    }

    @Override
    public final void n(int windowIndex, fj8 mediaPeriodId, Payload2 loadEventInfo, bf2 mediaLoadData, int dataType) {
        y78 eventTime = getEventTimeForPeriod(windowIndex, mediaPeriodId);
        sendEvent(eventTime, 1000, new po7((byte)19));

    }

    @Override
    public final void o(int windowIndex, fj8 mediaPeriodId, Payload2 loadEventInfo, bf2 mediaLoadData, IOException error, boolean wasCanceled){
        y78 eventTimeForPeriod = getEventTimeForPeriod(windowIndex, mediaPeriodId);
        // Of the load callbacks, only this one passes the load info, the load data, the error and
        // the cancel flag into its event.
        sendEvent(eventTimeForPeriod, 1003, new o47(eventTimeForPeriod, loadEventInfo, mediaLoadData, error, wasCanceled));
    }

    @Override
    public final void p() {
        sendEvent(getCurrentPlayingEventTime(), 12, new uo7((byte)24));
    }

    @Override
    public final void q(int windowIndex, fj8 mediaPeriodId, Payload2 loadEventInfo, bf2 mediaLoadData) {
        y78 eventTimeForPeriod = getEventTimeForPeriod(windowIndex, mediaPeriodId);
        sendEvent(eventTimeForPeriod, 1001, new uo7((byte)19));
    }

    @Override
    public final void r(int windowIndex, fj8 mediaPeriodId, Payload2 loadEventInfo, bf2 mediaLoadData) {
        sendEvent(getEventTimeForPeriod(windowIndex, mediaPeriodId), 1002, new po7((byte)20));

    }

    public final void setPlayer(ProtoRequestWrapper protoRequestWrapper, Looper looper) {
        // The check holds only when no player is set yet or the queue's periodIds list is empty.
        Preconditions2.checkState(this.player == null || ((AbstractImmutableList) this.mediaPeriodQueue.periodIds).isEmpty());
        player = protoRequestWrapper;
        b51 clock = this.clock;
        handler = clock.o(looper, null);
        ld6 listeners = this.listeners;
        RequestInfo releaseBlock = new RequestInfo( this, protoRequestWrapper, (byte)20);

        Thread thread = looper.getThread();
        boolean pendingReset = listeners.i;
        CopyOnWriteArraySet otherListeners = listeners.d;
        // The new set runs on the player's looper thread and keeps the old set's d and i.
        // releaseBlock, built with action 20, holds this reporter and the player.
        this.listeners = new ld6(otherListeners, looper, thread, clock, releaseBlock, pendingReset);
    }

    @Override
    public final void w() {
        sendEvent(getCurrentEventTime(), 22, new po7((byte)16));
    }

    /**
     * Unlike getCurrentPlayingEventTime, this uses the queue's reading period id. Events 21 to 25
     * are built with it.
     */
    public final y78 getCurrentEventTime() {
        return getEventTime((fj8) mediaPeriodQueue.readingPeriodId);
    }

    @Override
    public final void y() {
        sendEvent(getCurrentEventTime(), 24, new oo7((byte)19));
    }
}
