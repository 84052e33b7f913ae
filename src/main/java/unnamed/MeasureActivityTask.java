package unnamed;

import android.content.Context;
import android.net.Uri;

import info.evdeza.utmgeomap.measureActivity;

import java.io.InputStream;

// Runs one of the activity's Uri operations, selected by operation, and reports the result on the UI thread.
public final class MeasureActivityTask implements Runnable {
    public final byte operation;
    public final measureActivity activity;
    public final Uri uri;

    public MeasureActivityTask(measureActivity activity, final Uri uri, final byte operation) {
        this.operation = operation;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        byte operation = this.operation;
        measureActivity activity = this.activity;
        Uri uri = this.uri;
        switch (operation) {
            case 0: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = ExportHelper.exportPointList(2, activity.getApplicationContext(), uri, activity.pointList);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 3));
                return;
            }
            case 1: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = ExportHelper.exportMeasurements(uri, activity.getApplicationContext(), 2, activity.measurements, activity.measurementNames);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 2));
                return;
            }
            case 2: {
                SharedState sharedState = measureActivity.sharedState;
                Context applicationContext = activity.getApplicationContext();
                byte exportMode = activity.exportMode;
                int exportIndex = activity.exportIndex;
                boolean exportOption = activity.exportOption;
                String exportName = activity.exportName;
                boolean success = ShapeExporter.export(applicationContext, this.uri, exportMode, exportIndex, exportOption, exportName);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 7));
                return;
            }
            case 3: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = ExportHelper.exportProject(uri, activity.getApplicationContext(), 2);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 6));
                return;
            }
            case 4: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = DataWriter.write(activity.getApplicationContext(), uri);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 8));
                return;
            }
            case 5: {
                SharedState sharedState = measureActivity.sharedState;
                try {
                    ArchiveWriter.write(activity.getApplicationContext(), uri);
                    activity.runOnUiThread(new ActivityUiTask(activity, (byte) 2));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, (byte) 3));
                }
                return;
            }
            case 6: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = ExportHelper.exportMeasurementsAsFeatures(uri, activity.getApplicationContext(), 2, activity.measurements, activity.measurementNames);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 1));
                return;
            }
            case 7: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = ExportHelper.exportTrackList(2, activity.getApplicationContext(), uri, activity.trackList);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 4));
                return;
            }
            case 8: {
                SharedState sharedState = measureActivity.sharedState;
                boolean success = ReportWriter.write(activity.getApplicationContext(), uri, activity.reportData);
                activity.runOnUiThread(new ExportResultTask(activity, success, (byte) 5));
                return;
            }
            case 9: {
                SharedState sharedState = measureActivity.sharedState;
                try {
                    Context applicationContext = activity.getApplicationContext();
                    String result = CommonUtils.exportToUri(activity.exportSource, applicationContext, uri, activity.exportSettings);
                    activity.runOnUiThread(new ResultMessageTask(activity, result, (byte) 1));
                } catch (Exception e) {
                    activity.runOnUiThread(new ErrorReportTask(activity, e, (byte) 2));
                }
                return;
            }
            default: {
                SharedState sharedState = measureActivity.sharedState;
                try {
                    InputStream stream = activity.getContentResolver().openInputStream(uri);
                    if (stream != null) {
                        (activity.loader = new StreamLoader(activity.loadTarget, stream, activity, activity.loadStyle, activity.loadColor, activity.loadWidth, activity.loadLabels, 768))
                                .load(new LoadCallback(activity, (byte) 13));
                        stream.close();
                    }
                } catch (Exception e) {
                    activity.loader = null;
                }
                activity.loader = activity.loader;
                activity.runOnUiThread(new ActivityUiTask(activity, (byte) 1));
                return;
            }
        }
    }
}
