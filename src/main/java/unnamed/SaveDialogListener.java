/*
 * Saves one surveyed coordinate when a dialog button is pressed, using the name typed into
 * nameInput and the prepared coordinate strings. The kind byte picks where the row goes. Kind 0,
 * set by the fragment constructor, writes through a SurveyDatabaseHelper for a GpsInfoFragment;
 * kind 1 writes through a GpsActivity's projectDatabase. Any other value inserts a row straight
 * into coordinate_table of a NivoActivity's surveyHelper database. target and extra are typed
 * Object and cast in onClick according to kind, so the constructor used and the kind passed must
 * agree.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.R;

public final class SaveDialogListener
        implements DialogInterface.OnClickListener {

    public final Object target;
    public final EditText nameInput;
    public final String latLong;
    public final String dms;
    public final String utm;
    public final String mgrs;
    public final String elevation;
    public final String crs;
    public final String detail;
    public final byte kind;
    public final Object extra;

    public SaveDialogListener(
            final GpsInfoFragment fragment,
            final EditText nameInput,
            final SurveyDatabaseHelper databaseHelper,
            final String latLong,
            final String dms,
            final String utm,
            final String mgrs,
            final String elevation,
            final String crs,
            final String detail
    ) {
        // Kind is fixed at 0 here, so this constructor always leads to the SurveyDatabaseHelper
        // path in onClick.
        this.kind = 0;
        this.target = fragment;
        this.nameInput = nameInput;
        this.extra = databaseHelper;

        this.latLong = latLong;
        this.dms = dms;
        this.utm = utm;
        this.mgrs = mgrs;
        this.elevation = elevation;
        this.crs = crs;
        this.detail = detail;
    }

    /**
     * With this constructor extra is a String, so it works only with a kind other than 0; kind 0
     * would cast extra to SurveyDatabaseHelper and throw ClassCastException.
     */
    public SaveDialogListener(final BaseActivity parentActivity, final EditText nameInput, final String latLong
            , final String dms, final String utm, final String mgrs, final String elevation, final String crs
            , final String detail, final String extra, final byte kind) {
        this.kind = kind;

        this.target = parentActivity;
        this.nameInput = nameInput;

        this.latLong = latLong;
        this.dms = dms;
        this.utm = utm;
        this.mgrs = mgrs;
        this.elevation = elevation;
        this.crs = crs;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog, final int which
    ) {
        switch (this.kind) {
            case 0:
                // Each branch dismisses the dialog before reading the name and writing the row.
                dialog.dismiss();
                String name = this.nameInput.getText().toString();

                // The fragment path passes null in the sixth slot and the fragment's lastAccuracy
                // as text in the eighth, followed by the name and then detail; the boolean result
                // picks the success or the error toast.
                if (((SurveyDatabaseHelper) this.extra)
                        .insertCoordinateDefault(this.latLong,
                                this.dms, this.utm, this.mgrs, this.elevation,
                                null, this.crs,
                                String.valueOf(((GpsInfoFragment) this.target).lastAccuracy), name,
                                this.detail)) {
                    Toast.makeText(((GpsInfoFragment) this.target).requireContext(),
                            ((GpsInfoFragment) this.target).getString(
                                    R.string.data_inserted),
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    Toast.makeText(((GpsInfoFragment) this.target).requireContext(),
                            ((GpsInfoFragment) this.target).getString(
                                    R.string.error_saving_data),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
            case 1:
                dialog.dismiss();
                name = this.nameInput.getText().toString();
                // Unlike kind 0, this call passes detail in the eighth slot and the String extra
                // as the last argument, after the name.
                boolean inserted = ((GpsActivity)
                        this.target).projectDatabase
                        .insertCoordinateDefault(
                                this.latLong, this.dms,
                                this.utm, this.mgrs, this.elevation, null,
                                this.crs, this.detail, name, (String) this.extra);

                if (inserted) {
                    StringFormatter.showToast(
                            ((GpsActivity) this.target),
                            R.string.data_inserted,
                            ((GpsActivity) this.target),
                            0
                    );
                } else {
                    StringFormatter.showToast(
                            ((GpsActivity) this.target),
                            R.string.data_not_inserted,
                            ((GpsActivity) this.target),
                            0
                    );
                }
                break;
            default:
                dialog.dismiss();
                name = this.nameInput.getText().toString();
                SQLiteOpenHelper helper = ((NivoActivity) this.target).surveyHelper;
                final String ellipsoid = (String) this.extra;
                final String note = ((NivoActivity) this.target).reportText;

                // This path builds the row itself, filling each column of coordinate_table by name
                // instead of calling a helper's insert method.
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("LATLONG", this.latLong);
                values.put("DMS", this.dms);
                values.put("UTM", this.utm);
                values.put("MGRS", this.mgrs);
                // NOTE comes from the activity's reportText as it is at click time, not from a
                // constructor argument.
                values.put("NOTE", note);
                // The record date is formatted with the timeFormat setting at click time and
                // stored with a Record Date: prefix.
                final String date = CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);
                values.put("DATE", "Record Date: " + date);
                values.put("ELEV", this.elevation);
                // The String cast is needed because a bare null would match several
                // ContentValues.put overloads; ADDRESS is stored as null.
                values.put("ADDRESS", (String) null);
                values.put("CRS", this.crs);
                values.put("GPSACC", this.detail);
                values.put("NAME", name);
                // GEOMETRY is always 1 for rows saved here, and SAVEDCRS and PROJECT take the
                // current AppSettings3 values.
                values.put("GEOMETRY", "1");
                values.put("ELLIPSOID", ellipsoid);
                values.put("SAVEDCRS", AppSettings3.activeCrsCode);
                values.put("PROJECT", AppSettings3.activeProject);

                // SQLiteDatabase.insert returns -1 when the row is not written, which selects the
                // not-inserted toast; any other row id counts as success.
                if (db.insert("coordinate_table", null, values) == -1L) {
                    Toast.makeText((NivoActivity) this.target,
                            ((NivoActivity) this.target).getString(R.string.data_not_inserted),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText((NivoActivity) this.target,
                            ((NivoActivity) this.target).getString(R.string.data_inserted),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
