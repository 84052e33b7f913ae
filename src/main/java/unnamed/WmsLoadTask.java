/*
 * Loads WMS capabilities in two stages held in one Runnable class. When built with an activity and
 * a URL (kind 1), run() fetches the capabilities. It then posts either a kind 0 WmsLoadTask
 * carrying the result or a LoadFailureTask to the activity's mainHandler. The kind 0 task fills
 * the layer list, updates the dialog's widgets and saves the URL. Both stages share the same
 * dialog, widgets, list and one-slot capabilities array, which the constructors pass along.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.util.ArrayList;

public final class WmsLoadTask implements Runnable {
    /**
     * 1 marks the fetch stage and 0 the UI stage. Only 0 has its own case, so 1 and any other
     * value take the default branch.
     */
    public final byte kind;

    /**
     * Holds the MapFullscreenActivity in the fetch stage and the fetched WmsCapabilities in the UI
     * stage.
     */
    public final Object state;

    @Override
    public void run() {
        switch (this.kind) {
            default: {
                final MapFullscreenActivity host = (MapFullscreenActivity) this.state;
                final String url = this.url;
                final androidx.appcompat.app.AlertDialog dialog = this.dialog;
                final WmsCapabilities[] capabilitiesHolder = this.capabilities;
                final ArrayList layerList = this.layerList;
                final ListView layerView = this.layerView;
                final CheckItemAdapter adapter = this.adapter;
                final MapSetupTask activeLayersRunnable = this.refresher;
                final Button loadButton = this.button;
                final ProgressBar progress = this.progressBar;
                final TextView status = this.statusView;
                final SharedPreferences preferences = this.preferences;
                // Both outcomes are posted through the activity's handler, so the widget updates
                // run on that handler's thread rather than on the thread that did the fetch.
                final Handler main = host.mainHandler;
                try {
                    // The fetch uses url exactly as passed; only the copy saved to preferences
                    // later is trimmed.
                    final WmsCapabilities ws = WmsMapUtils.fetchCapabilities(url);
                    main.post(new WmsLoadTask(dialog, capabilitiesHolder, ws, layerList, layerView, adapter, activeLayersRunnable, loadButton, progress, status, preferences, url));
                } catch (Exception e) {
                    main.post(new LoadFailureTask(dialog, loadButton, progress, status, e, (byte) 1));
                }
                return;
            }
            case 0: {
                final WmsCapabilities geometryCollector = (WmsCapabilities) this.state;
                // If the dialog was closed while loading, the result is dropped. Nothing is
                // written to capabilities, the list or preferences.
                if (!this.dialog.isShowing()) {
                    return;
                }
                // Slot 0 of the shared array holds the latest result, where the creator of the
                // array can read it after loading.
                this.capabilities[0] = geometryCollector;
                final ArrayList layerList2 = this.layerList;
                // The list is refilled in place rather than replaced, because layerList is final
                // and the same object is shared with the creator.
                layerList2.clear();
                layerList2.addAll(geometryCollector.layerNodes());
                // Old checked positions are cleared, since they index the previous contents of the
                // list.
                this.layerView.clearChoices();
                this.adapter.notifyDataSetChanged();
                this.refresher.run();
                this.button.setEnabled(true);
                this.progressBar.setVisibility(View.GONE);
                final String title = (String) geometryCollector.title;
                // Status example: an empty title, version "1.3.0" and 12 entries in layers() give
                // "WMS — WMS 1.3.0, 12 layers". The count comes from layers(), not from the
                // refilled list.
                this.statusView.setText((title.isEmpty() ? "WMS" : title) + " \u2014 WMS " + (String) geometryCollector.version + ", " + geometryCollector.layers().size() + " layers");
                // The URL is saved only after a successful load that arrives while the dialog is
                // showing, under the key last_url1.
                this.preferences.edit().putString("last_url1", this.url.trim()).apply();
            }
        }
    }

    /**
     * Fetch-stage constructor: it sets kind 1, stores the activity as state, and keeps every
     * widget that the UI stage will need.
     */
    public WmsLoadTask(MapFullscreenActivity activity, String url, androidx.appcompat.app.AlertDialog dialog, WmsCapabilities[] layers, ArrayList layerList, ListView layerView, CheckItemAdapter adapter, MapSetupTask layersRunnable, Button button, ProgressBar progressBar, TextView statusView, SharedPreferences preferences) {
        this.kind = 1;
        this.state = activity;
        this.url = url;
        this.dialog = dialog;
        this.capabilities = layers;
        this.layerList = layerList;
        this.layerView = layerView;
        this.adapter = adapter;
        this.refresher = layersRunnable;
        this.button = button;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.preferences = preferences;
    }

    public final androidx.appcompat.app.AlertDialog dialog;
    public final WmsCapabilities[] capabilities;
    public final ArrayList layerList;
    public final ListView layerView;
    public final CheckItemAdapter adapter;
    public final MapSetupTask refresher;
    public final Button button;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final SharedPreferences preferences;
    public final String url;

    /**
     * UI-stage constructor used from run(): it sets kind 0, stores the fetched capabilities as
     * state, and passes on the same shared references.
     */
    public WmsLoadTask(androidx.appcompat.app.AlertDialog dialog, WmsCapabilities[] layers, WmsCapabilities wmsCapabilities, ArrayList layerList, ListView layerView, CheckItemAdapter adapter, MapSetupTask layersRunnable, Button button, ProgressBar progressBar, TextView statusView, SharedPreferences preferences, String url) {
        this.kind = 0;
        this.dialog = dialog;
        this.capabilities = layers;
        this.state = wmsCapabilities;
        this.layerList = layerList;
        this.layerView = layerView;
        this.adapter = adapter;
        this.refresher = layersRunnable;
        this.button = button;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.preferences = preferences;
        this.url = url;
    }
}
