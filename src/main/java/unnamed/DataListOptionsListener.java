/*
 * Holds the fifteen check boxes of the list options dialog together with the ListActivity that
 * opened it. On OK it copies each box's state into the matching static AppSettings3 flag, then
 * writes those flags through one preferences editor that is applied once, and finally asks the
 * activity to reload its list. The flags are set before anything is written, and the reload comes
 * last.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import info.evdeza.utmgeomap.ListActivity;

/**
 * OK button of the points list's display options: stores each check box in its AppSettings3 flag
 * and in myPref (the keys MainActivity reads at start), then reloads the list.
 */
public final class DataListOptionsListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the prefs written to here and the loadData call that ends onClick.
     */
    public final ListActivity activity;
    public final CheckBox sort;
    public final CheckBox photo;
    public final CheckBox id;
    public final CheckBox name;
    public final CheckBox latLong;
    public final CheckBox dms;
    public final CheckBox utm;
    public final CheckBox mgrs;
    public final CheckBox crs;
    public final CheckBox elevation;
    public final CheckBox elevationEllipsoid;
    public final CheckBox accuracy;
    public final CheckBox gmt;
    public final CheckBox note;
    public final CheckBox address;

    /**
     * All fifteen check boxes share one type, so the compiler cannot catch two swapped arguments;
     * a swap would silently store one option under another option's flag and key.
     */
    public DataListOptionsListener(ListActivity activity, CheckBox sort, CheckBox photo, CheckBox id, CheckBox name,
                                   CheckBox latLong, CheckBox dms, CheckBox utm, CheckBox mgrs, CheckBox crs,
                                   CheckBox elevation, CheckBox elevationEllipsoid, CheckBox accuracy, CheckBox gmt,
                                   CheckBox note, CheckBox address) {
        this.activity = activity;
        this.sort = sort;
        this.photo = photo;
        this.id = id;
        this.name = name;
        this.latLong = latLong;
        this.dms = dms;
        this.utm = utm;
        this.mgrs = mgrs;
        this.crs = crs;
        this.elevation = elevation;
        this.elevationEllipsoid = elevationEllipsoid;
        this.accuracy = accuracy;
        this.gmt = gmt;
        this.note = note;
        this.address = address;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, so it is already gone while the settings are stored and the
        // list reloads.
        dialog.dismiss();
        // Only the flags are read from the boxes; the preference writes below copy from these
        // flags, so both always agree.
        AppSettings3.sortByLatestData = sort.isChecked();
        AppSettings3.showPhoto = photo.isChecked();
        AppSettings3.showId = id.isChecked();
        AppSettings3.showName = name.isChecked();
        AppSettings3.showLatLong = latLong.isChecked();
        AppSettings3.showLatLongDms = dms.isChecked();
        AppSettings3.showUtm = utm.isChecked();
        AppSettings3.showMgrs = mgrs.isChecked();
        AppSettings3.showCrs = crs.isChecked();
        AppSettings3.showElevation = elevation.isChecked();
        AppSettings3.showElevationEllipsoid = elevationEllipsoid.isChecked();
        AppSettings3.showAccuracy = accuracy.isChecked();
        AppSettings3.showGmt = gmt.isChecked();
        AppSettings3.showNote = note.isChecked();
        AppSettings3.showAddress = address.isChecked();
        // A single editor gathers all fifteen keys so they are applied together.
        SharedPreferences.Editor editor = activity.prefs.edit();
        // Each key string must match the key used when the value is read back;
        // "isisSortByLatestDataValue" is used exactly as spelled.
        editor.putBoolean("isisSortByLatestDataValue", AppSettings3.sortByLatestData);
        editor.putBoolean("isShowPhotoValue", AppSettings3.showPhoto);
        editor.putBoolean("isShowIDValue", AppSettings3.showId);
        editor.putBoolean("isShowNameValue", AppSettings3.showName);
        editor.putBoolean("isShowLatLongValue", AppSettings3.showLatLong);
        editor.putBoolean("isShowLatLongDMSValue", AppSettings3.showLatLongDms);
        editor.putBoolean("isShowUTMValue", AppSettings3.showUtm);
        editor.putBoolean("isShowMGRSValue", AppSettings3.showMgrs);
        editor.putBoolean("isShowCRSValue", AppSettings3.showCrs);
        editor.putBoolean("isShowElevationValue", AppSettings3.showElevation);
        editor.putBoolean("isShowElevationEllipsoidValue", AppSettings3.showElevationEllipsoid);
        editor.putBoolean("isShowAccuracyValue", AppSettings3.showAccuracy);
        editor.putBoolean("isShowGMTValue", AppSettings3.showGmt);
        editor.putBoolean("isShowNoteValue", AppSettings3.showNote);
        editor.putBoolean("isShowAddressValue", AppSettings3.showAddress);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this click does not wait for storage.
        editor.apply();
        // Runs last, after every flag and key has been updated.
        activity.loadData();
    }
}
