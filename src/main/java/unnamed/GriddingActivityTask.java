/*
 * A Runnable that does one step of the gridding screen's work, chosen by mode, and chains steps by
 * creating new instances of itself. Mode 1 imports contours, mode 3 saves points, modes 2 and 4
 * handle success and failure on the UI thread, and any unlisted mode initializes MobileAds before
 * it posts mode 0 to load the banner.
 */
package unnamed;

import com.google.android.gms.ads.MobileAds;

import info.evdeza.utmgeomap.GriddingActivity;

public final class GriddingActivityTask implements Runnable {
  public final GriddingActivity activity;
  public final byte mode;

  public GriddingActivityTask(GriddingActivity activity, byte mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        activity.loadBannerAd();
        break;

      case 1:
        try {
          activity.importContoursFromDb();
          // runOnUiThread runs the task at once when already on the UI thread and posts it
          // otherwise; this follow-up runs only if the import did not throw.
          activity.runOnUiThread(new GriddingActivityTask(activity, (byte) 2));
        } catch (Exception e) {
          activity.runOnUiThread(new GriddingActivityTask(activity, (byte) 4));
        }
        break;

      case 2:
        activity.dismissLoadingDialog();
        // Runs after the dialog is dismissed and before loadContoursToMap, so the contours are
        // loaded only after fixNoDataProjects, and zoomToData runs last.
        activity.fixNoDataProjects();
        activity.loadContoursToMap();
        activity.zoomToData();
        break;

      case 3:
        try {
          boolean saved = activity.savePointsToDb();
          // The save result goes to a ResultTask, not back to this class; an exception sends mode
          // 4 instead.
          activity.runOnUiThread(new ResultTask(activity, saved, (byte) 2));
        } catch (Exception e) {
          activity.runOnUiThread(new GriddingActivityTask(activity, (byte) 4));
        }
        break;

      case 4:
        activity.dismissLoadingDialog();
        activity.showMessage("An error occurred while importing data.");
        break;

      default:
        MobileAds.initialize(activity, new AdInitializer((byte) 8));
        activity.runOnUiThread(new GriddingActivityTask(activity, (byte) 0));
        break;
    }
  }
}
