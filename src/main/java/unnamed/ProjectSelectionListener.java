/*
 * When the spinner selection changes, onItemSelected casts the host to the screen that kind names
 * and takes that screen's two database helpers: one for points and one for lines and polygons. It
 * then fills three text views from them: the project's description, the number of coordinate rows
 * and the number of route_3d rows filed under the selected name. The same name is the key for all
 * three queries.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.R;

/**
 * The project spinner of a select project dialog. For the chosen project it shows the stored
 * description and how many points and lines or polygons are filed under it. kind names the
 * screen: 0 CompassMap, 2 GpsActivity, 3 KMLActivity, 4 MainActivity.
 */
public final class ProjectSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * This must match the real class of host, because onItemSelected casts host by it and a
     * mismatch throws ClassCastException.
     */
    public final byte kind;
    public final BaseActivity host;
    public final Spinner spinner;
    public final TextView description;
    public final TextView pointCount;
    public final TextView linearCount;

    public ProjectSelectionListener(BaseActivity host, Spinner spinner, TextView description, TextView pointCount, TextView linearCount, byte kind) {
        this.kind = kind;
        this.host = host;
        this.spinner = spinner;
        this.description = description;
        this.pointCount = pointCount;
        this.linearCount = linearCount;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SurveyDatabaseHelper pointDb;
        SurveyDatabaseHelper linearDb;
        // Kind 1, or any other kind outside 0, 2, 3 and 4, returns before any view is touched.
        switch (this.kind) {
            case 0:
                pointDb = ((CompassMap) this.host).pointDatabase;
                linearDb = ((CompassMap) this.host).dbHelper;
                break;
            case 2:
                pointDb = ((GpsActivity) this.host).projectDatabase;
                linearDb = ((GpsActivity) this.host).secondaryDatabase;
                break;
            case 3:
                pointDb = ((KMLActivity) this.host).projectDatabase;
                linearDb = ((KMLActivity) this.host).dataDatabase;
                break;
            case 4:
                pointDb = ((MainActivity) this.host).coordinateDb;
                linearDb = ((MainActivity) this.host).routeDb;
                break;
            default:
                return;
        }
        // The item's text is the project name that all three queries look up.
        String projectName = this.spinner.getSelectedItem().toString();
        // "no_project", in any letter case, gets the fixed default text instead of a lookup, but
        // the two counts below still query with that name.
        if (projectName.equalsIgnoreCase("no_project")) {
            this.description.setText(this.host.getString(R.string.default_project_desc));
        } else {
            // If several rows share the name, each one overwrites the text and the last row wins;
            // with no row, the previous description stays on screen.
            Cursor project = pointDb.queryProjectByName(projectName);
            // Column 2 is PROJECT_DESC.
            while (project.moveToNext()) {
                String text = project.getString(2);
                this.description.setText(text != null ? text : this.host.getString(R.string.no_description));
            }
            project.close();
        }
        // Only the row count is used, so each cursor is closed right after it is read.
        Cursor points = pointDb.queryCoordinatesByProjectId(projectName);
        this.pointCount.setText(String.valueOf(points.getCount()));
        points.close();
        // The count of lines and polygons comes from the second helper, not from the point helper.
        Cursor linear = linearDb.queryRoute3dByProjectId(projectName);
        this.linearCount.setText(String.valueOf(linear.getCount()));
        linear.close();
    }

    /**
     * The views keep whatever the last selection put in them.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
