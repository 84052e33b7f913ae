/*
 * Runs one of three jobs on an InstallationManager, chosen by kind: kinds 0 and 1 both call
 * execute. Any other kind reads the stored entry, registers or refreshes it, stores the result and
 * reports the outcome. Store reads and writes happen under the shared static lock plus a
 * per-context file lock. The register or refresh step runs outside both locks, so other threads
 * are not held up by it.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Iterator;

public final class InstallationTask implements Runnable {
    public final byte kind;
    public final InstallationManager owner;

    public InstallationTask(InstallationManager manager, byte kind) {
        this.kind = kind;
        this.owner = manager;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        InstallationManager manager = this.owner;
        switch (kind) {
            case 0:
                manager.execute();
                return;
            case 1:
                manager.execute();
                return;
            default:
                InstallationEntry previous;
                Object lock = InstallationManager.lock;
                synchronized (lock) {
                    FirebaseAppHolder app = manager.app;
                    app.checkNotDeleted();
                    // The file lock may be null, in which case only the static lock guards the
                    // read. It is released in finally even if the read throws.
                    cameraUpdateHelper fileLock = cameraUpdateHelper.acquire(app.context);
                    try {
                        previous = manager.store.read();
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                InstallationEntry current;
                try {
                    int status = previous.status;
                    // Status 5 or 3 sends the entry to registerEntry. Any other status is
                    // refreshed only when tokenChecker says so; otherwise the task ends without
                    // writing or notifying.
                    if (status == 5 || status == 3) {
                        current = manager.registerEntry(previous);
                    } else {
                        if (!manager.tokenChecker.needsRefresh(previous)) {
                            return;
                        }
                        current = manager.refreshEntry(previous);
                    }
                } catch (ValidationException e) {
                    // A ValidationException from either step is reported, and nothing is stored.
                    manager.notifyFailure(e);
                    return;
                }
                synchronized (lock) {
                    FirebaseAppHolder app = manager.app;
                    app.checkNotDeleted();
                    cameraUpdateHelper fileLock = cameraUpdateHelper.acquire(app.context);
                    try {
                        manager.store.write(current);
                    } finally {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                synchronized (manager) {
                    boolean notify = false;
                    String id = current.id;
                    // Listeners are due only when the new entry has status 4 and a non-empty id
                    // that either differs from the previous id or replaces a previous status other
                    // than 4.
                    if (current.status == 4 && !TextUtils.isEmpty(id)) {
                        if (!TextUtils.equals(previous.id, id)) {
                            notify = true;
                        } else if (previous.status != 4) {
                            notify = true;
                        }
                    }
                    if (notify) {
                        // A registered listener entry cannot be dispatched and fails here.
                        Iterator iterator = manager.listeners.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                    }
                }
                if (current.status == 4) {
                    String id = current.id;
                    synchronized (manager) {
                        // The id is cached under the manager's monitor whenever the new status is
                        // 4.
                        manager.cachedId = id;
                    }
                }
                int finalStatus = current.status;
                // Status 5 fails with a ValidationException, status 1 or 2 fails with an
                // IOException, and every other status is reported as success.
                if (finalStatus == 5) {
                    manager.notifyFailure(new ValidationException());
                } else if (finalStatus != 2 && finalStatus != 1) {
                    manager.notifySuccess(current);
                } else {
                    manager.notifyFailure(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                }
                return;
        }
    }
}
