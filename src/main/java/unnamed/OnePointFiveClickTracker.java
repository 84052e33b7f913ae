/*
 * Reports a click on a tracked view. When the view held in clickedView is clicked and a click id
 * and time have been recorded, it sends the id, the milliseconds elapsed since that time and the
 * message type "onePointFiveClick" through analytics. It then clears the record and detaches
 * itself from the view.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class OnePointFiveClickTracker implements View.OnClickListener {
    public final AdRequestDispatcher analytics;
    public String clickId;
    /**
     * Held weakly so that the tracker does not keep the view alive; once the view is collected,
     * every later click is ignored.
     */
    public WeakReference clickedView;
    public final Clock4 clock;
    public Long clickTimeMillis;
    public SessionReporter reporter;
    public DialogListener timer;

    public OnePointFiveClickTracker(AdRequestDispatcher adRequestDispatcher, Clock4 clock4) {
        this.analytics = adRequestDispatcher;
        this.clock = clock4;
    }

    @Override
    public final void onClick(View view) {
        WeakReference weakReference = this.clickedView;
        // Clicks on any other view, or clicks made when no view is tracked, are ignored.
        if (weakReference != null && weakReference.get() == view) {
            if (this.clickId != null && this.clickTimeMillis != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("id", this.clickId);
                this.clock.getClass();
                // Example: a clickTimeMillis of 1000 and a current time of 3500 send "2500".
                hashMap.put("time_interval", String.valueOf(System.currentTimeMillis() - this.clickTimeMillis.longValue()));
                hashMap.put("messageType", "onePointFiveClick");
                this.analytics.dispatchParams(hashMap);
            }
            // The record is cleared even when nothing was sent, so one record produces at most one
            // report.
            this.clickId = null;
            this.clickTimeMillis = null;
            WeakReference weakReference2 = this.clickedView;
            if (weakReference2 != null) {
                View view2 = (View) weakReference2.get();
                if (view2 != null) {
                    // The view stops being clickable and loses this listener, so later clicks no
                    // longer reach the tracker.
                    view2.setClickable(false);
                    view2.setOnClickListener(null);
                    this.clickedView = null;
                }
            }
        }
    }
}
