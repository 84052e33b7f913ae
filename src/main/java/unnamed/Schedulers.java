/*
 * Hands work that is ready to run to a list of schedulers. Inside one database transaction it
 * reads up to schedulerLimit eligible WorkSpecs plus every eligible one, and stamps the limited
 * set as scheduled with the current time. Only after the commit are the specs handed out:
 * connected sinks get the limited set and the other sinks get the full set. A null or empty list
 * does nothing at all, not even the database reads.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class Schedulers {

    public static final String LOG_TAG = BufferParameters.makeTag("Schedulers");

    public static void schedule(WorkConfiguration configuration, WorkDatabase workDatabase, List<RequestSink> list) {
        if (list != null && list.size() != 0) {
            WorkSpecQueries dao = workDatabase.workSpecDao();
            workDatabase.beginTransaction();
            ArrayList eligibleWork = null;
            ArrayList allEligibleWork = null;
            try {
                eligibleWork = dao.getEligibleWork(configuration.schedulerLimit);
                allEligibleWork = dao.getAllEligibleWork();
                if (eligibleWork.size() > 0) {
                    long now = System.currentTimeMillis();
                    int size = eligibleWork.size();
                    for (int index = 0; index < size; ++index) {
                        // Marking inside the transaction commits the reads and the schedule stamps
                        // together.
                        dao.markScheduled(((WorkSpec) eligibleWork.get(index)).id, now);
                    }
                }
                workDatabase.setTransactionSuccessful();
            } finally {
                // endTransaction in finally rolls back when an exception skipped
                // setTransactionSuccessful; that exception also leaves this method before the
                // lists are used.
                workDatabase.endTransaction();
            }
            if (eligibleWork.size() > 0) {
                WorkSpec[] workSpecs = (WorkSpec[]) eligibleWork.toArray(new WorkSpec[eligibleWork.size()]);
                for (RequestSink scheduler : list) {
                    // Connected sinks receive only the limited set; the loop below gives every
                    // unconnected sink all eligible work.
                    if (scheduler.isConnected()) {
                        scheduler.enqueue(workSpecs);
                    }
                }
            }
            if (allEligibleWork.size() > 0) {
                WorkSpec[] workSpecs = (WorkSpec[]) allEligibleWork.toArray(new WorkSpec[allEligibleWork.size()]);
                for (RequestSink scheduler : list) {
                    if (!scheduler.isConnected()) {
                        scheduler.enqueue(workSpecs);
                    }
                }
            }
        }
    }
}
