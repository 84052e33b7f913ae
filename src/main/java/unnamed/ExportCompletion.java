package unnamed;

import android.net.Uri;

import org.locationtech.jts.geom.Coordinate;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.List;

/**
 * The end of a TIN export task, on the UI thread: the progress dialog closes and the outcome is
 * told (nothing after a cancel). Points the task collected join the TIN, which is rebuilt when regenerateTin is set.
 */
public final class ExportCompletion implements Runnable {
    public final TINActivity activity;
    public final ExportResult result;
    public final Uri uri;
    public final boolean collect;

    /** ExportGridTask: a grid of columns by rows. */
    public ExportCompletion(TINActivity activity, ExportResult result, int columns, int rows, Uri uri, boolean collect) {
        this(activity, result, columns * rows, uri, collect);
    }

    /** PointExportTask: count random points. */
    public ExportCompletion(TINActivity activity, ExportResult result, int count, Uri uri, boolean collect) {
        this.activity = activity;
        this.result = result;
        this.uri = uri;
        this.collect = collect;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        if (result.status == 1) {
            return;
        }
        if (result.status != 0) {
            activity.showMessage(activity.getString(R.string.error_) + result.message);
            return;
        }
        if (collect && result.points != null) {
            for (Object o : (List) result.points) {
                Coordinate c = (Coordinate) o;
                activity.gridPoints.add(c);
                activity.gridElevations.add(c.z);
                activity.surfacePoints.add(new double[]{c.x, c.y, c.z});
                activity.surfaceElevations.add(c.z);
            }
            if (activity.regenerateTin) {
                activity.buildTin();
            }
            activity.drawTin();
        }
        activity.showMessage(activity.getString(R.string.finish));
    }
}
