package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.io.Serializable;

/**
 * The location search result kind of BackgroundTask on measureActivity (2), which nothing
 * constructs: the measure screen's address search goes through ImportTask2 kind 4. It is kept
 * here, out of the build. (Kind 1, the import of picked files, is in BackgroundTask.)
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
