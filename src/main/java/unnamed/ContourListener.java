/*
 * Handles map events for ContourActivity. Dragging a vertex marker writes its new position into
 * the activity's selected points and redraws the selection. A cluster-settings request opens a
 * dialog whose OK handler receives the threshold field, the animation checkbox and a preferences
 * editor.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.R;

public final class ContourListener implements ClusterSettingsListener, GoogleMap.OnMarkerDragListener {
    public final ContourActivity activity;

    public ContourListener(ContourActivity contourActivity) {
        activity = contourActivity;
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
        ContourActivity contourActivity = activity;
        // Only a short hint is shown when a drag begins; the position is read when the drag ends.
        DialogUtils.showToast(contourActivity, R.string.drag_vertex, contourActivity, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        // The marker title holds the vertex's 1-based number, so title 3 replaces element 2. A
        // title that is not a number throws NumberFormatException.
        String vertexNumber = marker.getTitle();
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;
        LatLng position = new LatLng(latitude, longitude);
        ContourActivity contourActivity = this.activity;
        contourActivity.selectedPoints.set(Integer.parseInt(vertexNumber) - 1, position);
        contourActivity.redrawSelection();
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
    }

    @Override
    public final void onClusterSettingsRequested() {
        ContourActivity contourActivity = this.activity;
        // Dialog building is skipped for a finishing activity, whose window may already be gone.
        if (!contourActivity.isFinishing()) {
            // The editor is opened here, but only the OK handler receives it; the cancel listener
            // gets no editor, so cancelling cannot write through it.
            SharedPreferences.Editor edit = contourActivity.prefs.edit();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contourActivity, R.style.NormalButtonDialogTheme);
            View inflate = contourActivity.getLayoutInflater().inflate(R.layout.custom_dialog_cluster_threshold, null);
            builder.setView(inflate);
            builder.setTitle(contourActivity.getString(R.string.point_clustering));
            ((TextView) inflate.findViewById(R.id.text_header_cluster_threshold_dialog)).setText(contourActivity.getText(R.string.this_is_clustering_point));
            ((TextView) inflate.findViewById(R.id.text_number_of_points_cluster)).setText(contourActivity.getString(R.string.number_of_points) + " " + CoordinateFormatter.countPoints(contourActivity));
            EditText editText = inflate.findViewById(R.id.editText_cluster_threshold);
            // The field and the checkbox start from the current in-memory values in AppSettings3,
            // not from the preferences file.
            editText.setText(String.valueOf(AppSettings3.markerClusterThreshold));
            CheckBox checkBox = inflate.findViewById(R.id.checkBox_pont_cluster_animation);
            checkBox.setChecked(AppSettings3.markerClusterAnimation);
            builder.setPositiveButton(contourActivity.getString(R.string.ok), new DialogClickHandler2(contourActivity, editText, checkBox, edit, (byte) 4));
            builder.setNegativeButton(contourActivity.getString(R.string.cancel), new CancelClickListener8((byte) 3));
            builder.show();
        }
    }
}
