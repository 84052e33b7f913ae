/*
 * Holds four callbacks, each of which casts the shared owner to the type it needs. call reads
 * transport contexts inside a database transaction and then dispatches each one. onFeatureClick
 * shows an error dialog, and onComplete releases a CountDownLatch. onEvent keeps a camera frame
 * only once focus, white balance and exposure have settled, and stores it in a queue capped at
 * three.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

// Members of WatermarkImageCallback that nothing in the app calls (library code merged in by R8) and that do not
// compile; moved here from WatermarkImageCallback.java and kept out of the build.
abstract class GeoJsonLayerHandlerUncalled {

    /**
     * Every row is read and the transaction is ended before any dispatch, so dispatching runs
     * outside the database transaction.
     */
    @Override
    public final Object call() {
        CameraHelper thisRef = (CameraHelper) owner;
        DatabaseProvider dbProvider = (DatabaseProvider) thisRef.databaseProvider;
        SQLiteDatabase db = dbProvider.getWritableDatabase();
        db.beginTransaction();
        ArrayList<TransportContext> results;
        try {
            // The join with events plus DISTINCT returns each context once, and only contexts that
            // have at least one event.
            String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
            Cursor cursor = db.rawQuery(query, new String[0]);
            try {
                results = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TypedHolder builder = TransportContext.builder();
                    String backend = cursor.getString(1);
                    builder.setBackendName(backend);
                    int priorityVal = cursor.getInt(2);
                    Priority priority = Priorities.fromValue(priorityVal);
                    builder.tertiary = priority;
                    String extrasStr = cursor.getString(3);
                    // Extras are stored as Base64 text and decoded with default flags. A null
                    // column leaves extras null.
                    byte[] extras = extrasStr != null
                        ? Base64.decode(extrasStr, 0)
                        : null;
                    builder.extras = extras;

                    TransportContext ctx = builder.buildBackend();
                    results.add(ctx);
                }
            } finally {
                // The cursor is closed even when building a context throws. In that case
                // setTransactionSuccessful is skipped, so endTransaction below rolls the
                // transaction back.
                cursor.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        int count = results.size();
        int i = 0;
        while (i < count) {
            TransportContext ctx = results.get(i);
            HandlerHolder dispatcher = (HandlerHolder) thisRef.handler;
            // Each context is dispatched with the arguments 1 and false, in the order the query
            // returned them.
            dispatcher.dispatch(ctx, 1, false);
            i++;
        }
        return null;
    }

    @Override
    public final void onFeatureClick(Feature item) {
        measureActivity activity = (measureActivity) ((MeasureHolder) owner).activity;
        SessionHolder alt = measureActivity.markerIcon;
        String detail = "GeoJSON Layer";
        activity.showErrorDialog(detail);
    }

    @Override
    public final Object onComplete(TaskCompletionSource task) {
        CountDownLatch barrier = (CountDownLatch) owner;
        barrier.countDown();
        return null;
    }

    @Override
    public final void onEvent(ImageReaderWrapper reader) {
        CaptureHolder thisRef = (CaptureHolder) owner;
        try {
            ImageFrame frame = reader.acquireNextImage();
            // When no frame is available there is nothing to close, so the method simply returns.
            if (frame == null) return;

            ImageQueue queue = thisRef.imageQueue;
            CaptureSource res = frame.getCaptureSource();
            CaptureResultInfo meta;
            if (res instanceof Camera2Result) {
                Camera2Result ref = (Camera2Result) res;
                meta = ref.info;
            } else {
                meta = null;
            }

            boolean isLocked;
            // Without Camera2 metadata the frame counts as not settled and is dropped.
            if (meta == null) {
                isLocked = false;
            } else {
                AfState stateAF = meta.getAfState();
                AfState autoFocus = AfState.LOCKED_FOCUSED;
                // Focus counts as settled when autofocus is either locked or passively focused.
                // Auto white balance and auto exposure must both be CONVERGED.
                boolean isFocused = stateAF == autoFocus
                        || stateAF == AfState.PASSIVE_FOCUSED;
                if (!isFocused
                        || meta.getAwbState() != AwbState.CONVERGED
                        || meta.getAeState() != AeState.CONVERGED) {
                    isLocked = false;
                } else {
                    isLocked = true;
                }
            }
            if (!isLocked) {
                // A rejected frame is closed here, since it never reaches the queue.
                frame.close();
                return;
            }
            int QUEUESIZE = 3;
            Object dropTarget = null;
            synchronized (queue.lock) {
                ArrayDeque arc = (ArrayDeque) queue.frames;
                // At three or more frames the oldest is evicted before the new one is pushed to
                // the front. The evicted frame is closed only after the lock is released.
                if (arc.size() >= QUEUESIZE) {
                    dropTarget = queue.evictOldest();
                }
                ArrayDeque arc2 = (ArrayDeque) queue.frames;
                arc2.addFirst(frame);
            }
            if (dropTarget != null) {
                ImageFrame imgBox = (ImageFrame) dropTarget;
                imgBox.close();
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from any step above is logged only when this flag check
            // passes, and the event is otherwise ignored.
            if (AtomicFlags.isEnabled(6, "")) {
                Log.e("", "Failed to acquire latest image");
            }
        }
    }
}
