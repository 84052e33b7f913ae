package unnamed;

import android.net.Uri;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The measureActivity kinds of BackgroundTask (1: file import, 2: location search result). The
 * measureActivity in the build constructs no BackgroundTask, and these kinds need classes that are
 * not written (ImageImporter, ExceptionTask, StringResultTask); they are kept here, out of the
 * build.
 */
@SuppressWarnings("unchecked")
public final class BackgroundTaskUncalled implements Runnable {
    public final byte kind;
    public final BaseActivity target;
    public final Serializable argument;
    public final Serializable secondArgument;

    /**
     * The search text goes into argument and the coordinates into secondArgument, the order in
     * which the default branch reads them.
     */
    public BackgroundTaskUncalled(measureActivity activity, double[] coords, String searchLocationX) {
        this.kind = (byte) 2;
        this.target = activity;
        this.argument = searchLocationX;
        this.secondArgument = coords;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1 -> {
                measureActivity activity = (measureActivity) target;
                ArrayList<Uri> fileUriList = (ArrayList<Uri>) argument;
                LinkedHashMap<String, Uri[]> shapeMap = (LinkedHashMap<String, Uri[]>) secondArgument;
                // Each file is imported on its own. A failure is reported for that file and the
                // loop moves on.
                for (Uri uri : fileUriList) {
                    try {
                        boolean geometry_added;
                        geometry_added = ImageImporter.importImage(activity.getApplicationContext(), uri, null, null, activity.typeByte, activity.fontSize, activity.isItalic, activity.crsCode);
                        activity.runOnUiThread(new ImportExportResultRunnable(activity, geometry_added, (byte) 9));
                    } catch (Exception e) {
                        activity.runOnUiThread(new ExceptionTask(activity, e, (byte) 4));
                    }
                }

                // LinkedHashMap keeps insertion order, so shape sets import in the order they were
                // added. An entry whose first Uri is null is reported through ImportTask2 and
                // skipped.
                for (Map.Entry<String, Uri[]> entry : shapeMap.entrySet()) {
                    Uri[] shpUriList = entry.getValue();
                    if (shpUriList[0] == null) {
                        activity.runOnUiThread(new ImportTask2(activity, entry, (byte) 2));
                        continue;
                    }
                    // Each array needs at least four slots. A shorter one throws inside this try
                    // and is reported through ExceptionTask.
                    try {
                        // the fourth entry is read but not passed to the importer
                        Uri fourthUri = shpUriList[3];
                        boolean geometry_added = ImageImporter.importImage(activity.getApplicationContext(), shpUriList[0], shpUriList[1], shpUriList[2], activity.typeByte, activity.fontSize, activity.isItalic, activity.crsCode);
                        activity.runOnUiThread(new ImportExportResultRunnable(activity, geometry_added, (byte) 10));
                    } catch (Exception e) {
                        activity.runOnUiThread(new ExceptionTask(activity, e, (byte) 5));
                    }
                }
            }
            default -> {
                measureActivity activity = (measureActivity) target;
                double[] latlng = (double[]) secondArgument;
                String searchLocationX = (String) argument;
                // This branch touches views directly, so it has to run on the UI thread.
                activity.dismissProgressDialog();

                // -9999 in both slots marks coordinates that were not found. Any other pair, even
                // one with a single slot at -9999, moves the camera.
                if (latlng[0] != -9999 || latlng[1] != -9999) {
                    activity.moveCameraTo(latlng[0], latlng[1]);
                } else {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            activity.showProgressDialog(activity.getString(R.string.searching_location));
                            // The progress dialog is reopened before StringResultTask mode 5 is
                            // queued on backgroundExecutor.
                            activity.backgroundExecutor.execute(new StringResultTask(activity, searchLocationX, (byte) 5));
                        } catch (Exception e) {
                            activity.showErrorDialog("Error: " + e);
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.address_failed, activity.getApplicationContext(), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }
}
