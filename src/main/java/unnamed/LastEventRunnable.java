/*
 * Runnable that, when run, takes the final media period id from the reporter's queue, or null when
 * the queue is empty, looks up the event time for it, and sends event 1006 carrying the request
 * code, timeout and interval.
 */
package unnamed;

import java.util.SortedSet;

public final class LastEventRunnable implements Runnable {
    public final HandlerHolder2 owner;
    /**
     * These three values go unchanged into the ListenerEvent sent on each run.
     */
    public final int requestCode;
    public final long timeoutMillis;
    public final long intervalMillis;

    public LastEventRunnable(HandlerHolder2 owner, int requestCode, long timeoutMillis, long intervalMillis) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.timeoutMillis = timeoutMillis;
        this.intervalMillis = intervalMillis;
    }


    @Override
    public final void run() {

        MediaPeriodId mediaPeriodId;

        MediaEventReporter eventReporter = owner.listener;
        DxfDocument mediaPeriodQueue = eventReporter.mediaPeriodQueue;
        // An empty queue yields a null period id, which getEventTime receives as it is.
        if (((PeriodIdList) mediaPeriodQueue.items).isEmpty()) {
            mediaPeriodId = null;
        } else {
            PeriodIdList items = (PeriodIdList) mediaPeriodQueue.items;
            Object last;
            if (items != null) {
                if (items.isEmpty()) {
                    MarginInsetsApplier.throwNoSuchElement();
                    return;
                }
                // The element at index size - 1 is taken as the period id.
                last = items.get(items.size() - 1);
            } else if (items instanceof SortedSet) {
                last = ((SortedSet) items).last();
            } else {
                // walk to the final element
                PeriodIdIterator it = items.listIterator(0);
                do {
                    last = it.next();
                } while (it.hasNext());
            }
            mediaPeriodId = (MediaPeriodId) last;
        }

        EventTime eventTime = eventReporter.getEventTime(mediaPeriodId);
        // The event time is computed once and passed both as the send argument and inside the
        // ListenerEvent, so both refer to the same moment.
        eventReporter.sendEvent(eventTime, 1006, new ListenerEvent(eventTime, this.requestCode, timeoutMillis, intervalMillis));
    }
}
