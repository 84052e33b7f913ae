/*
 * Starts loading a WMS layer list. onClick checks the typed URL, puts the dialog into its busy
 * state and hands every view and holder it was built with to a WmsLoadTask on the activity's
 * background executor. The listener itself only passes these on; the task receives the same list,
 * adapter, array and views, so any changes it makes show up in the dialog.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.util.ArrayList;

/**
 * "Get layers" of the WMS layer dialog: reads the service's capabilities from the typed URL in the
 * background (WmsLoadTask), which then fills the layer list. The button stays off and the spinner
 * turns until the answer comes.
 */
public final class GetLayersClickListener implements View.OnClickListener {
    public final MapFullscreenActivity activity;
    public final EditText urlInput;
    public final Button button;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final AlertDialog dialog;
    public final WmsCapabilities[] capabilities;
    public final ArrayList layers;
    public final ListView listView;
    public final CheckItemAdapter adapter;
    public final MapSetupTask refresher;
    public final SharedPreferences preferences;

    public GetLayersClickListener(MapFullscreenActivity activity, EditText urlInput, Button button, ProgressBar progressBar,
            TextView statusView, AlertDialog dialog, WmsCapabilities[] capabilities, ArrayList layers, ListView listView,
            CheckItemAdapter adapter, MapSetupTask refresher, SharedPreferences preferences) {
        this.activity = activity;
        this.urlInput = urlInput;
        this.button = button;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.dialog = dialog;
        this.capabilities = capabilities;
        this.layers = layers;
        this.listView = listView;
        this.adapter = adapter;
        this.refresher = refresher;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        // The URL is trimmed, so input made only of spaces counts as empty; no other check of its
        // form happens here.
        String url = urlInput.getText().toString().trim();
        if (url.isEmpty()) {
            statusView.setText("Enter the WMS URL");
            return;
        }
        // The button is disabled before the task is queued, so a second tap cannot queue another
        // load while the button stays off.
        button.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("Loading layers\u2026");
        // The load runs off the UI thread, and onClick returns at once.
        activity.backgroundExecutor.execute(new WmsLoadTask(activity, url, dialog, capabilities, layers, listView, adapter,
                refresher, button, progressBar, statusView, preferences));
    }
}
