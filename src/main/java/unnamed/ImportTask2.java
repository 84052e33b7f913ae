/*
 * Runnable whose kind byte picks one step of the measure activity's import and lookup work,
 * reading its payload under the type that kind needs. Kind 0 parses a CSV stream and posts the
 * resulting counts back through runOnUiThread as a new kind 1 task, which reports them. The other
 * kinds take a finished result and update the activity: a shapefile reminder toast, the WMS layer
 * and style spinners, a camera move from geocoded coordinates, or a decoded route polyline. The
 * payload type must match the kind, or the cast throws ClassCastException.
 */
package unnamed;

import com.google.maps.android.SphericalUtil;
import com.google.maps.android.PolyUtil;
import org.locationtech.jts.geom.Coordinate;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * The payload is an InputStream for kind 0, a String[] for 1, a Map.Entry for 2, WmsCapabilities
 * for 3, a double[] for 4, and a String for any other kind.
 */
public final class ImportTask2 extends Object implements Runnable {
   public final byte kind;
   public final measureActivity activity;
   public final Object payload;

   public ImportTask2(measureActivity activity, Object payload, byte kind) {
      this.kind = kind;
      this.activity = activity;
      this.payload = payload;
   }

   @Override
   public final void run() {
      byte mode = this.kind;
      Object _payload = this.payload;
      measureActivity _activity = this.activity;

      switch (mode) {
         case 0:
            InputStream _is = (InputStream)_payload;
            // The import uses the separator the activity currently holds, so a wrong separator
            // shows up later as failed rows.
            String[] result = CsvImporter.importCsv(_activity.getApplicationContext(), _is, _activity.csvSeparator);
            // The UI work is split into its own task so that the dialogs and views in kind 1 are
            // touched through runOnUiThread.
            _activity.runOnUiThread(new ImportTask2(_activity, result, (byte)1));
            break;
         case 1:
            String[] counts = (String[])_payload;
            _activity.dismissProgressDialog();
            // Index 0 is compared with the string "0"; on a match the measurement state is reset
            // and refreshed before the counts are shown.
            if (Objects.equals(counts[0], "0")) {
               _activity.resetState();
               _activity.refreshMeasurement();
            }
            // Indexes 1 and 2 must hold integer strings, or parseInt throws. For counts
            // {"0","0","5"}, nothing was imported and more than one row failed, so the dialog
            // suggests changing the separator. For {"0","3","1"}, it reports 3 imported and 1
            // error.
            int imported = Integer.parseInt(counts[1]);
            int failed = Integer.parseInt(counts[2]);
            if (imported == 0 && failed > 1) {
               _activity.showMessageDialog(_activity.getString(R.string.change_separator_content));
            } else {
               _activity.showMessageDialog(_activity.getString(R.string.importing_csv_finish_) + imported + "\n"
                       + _activity.getString(R.string.error_) + failed);
            }
            break;
         case 2:
            Map.Entry entry = (Map.Entry)_payload;
            Toast.makeText(_activity.getApplicationContext(), ("Select the .shp file too: " + (String)entry.getKey()), Toast.LENGTH_SHORT).show();
            break;
         case 3:
            WmsCapabilities result_ = (WmsCapabilities)_payload;
            _activity.dismissProgressDialog();
            // The raw layer list is kept on the activity. Only the spinner copy below gets the
            // extra multiple-layer entry.
            _activity.layerNames = (ArrayList) result_.layerItems;
            // The styles of the layers that can be drawn, each once.
            _activity.wmsStyles = new ArrayList<>();
            for (WmsCapabilities layer : result_.getDisplayableLayers())
               for (String style : layer.styles)
                  if (!_activity.wmsStyles.contains(style)) _activity.wmsStyles.add(style);
            // The flag is set before "No Style" is appended, so it is true only when a drawable
            // layer offers a style named "default". The spinner then starts on "default" when the
            // flag is set and on "No Style" otherwise.
            AppSettings3.wmsUseStyles = _activity.wmsStyles.contains("default");
            _activity.dialogView.findViewById(R.id.spinner_WMSLayers).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.spinner_WMSCRS).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.textWMSAlert).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.textLayers).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.textCRS).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.textTransparency).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.simpleSeekBarWMS_Dialog).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.textWMSStyle).setVisibility(View.VISIBLE);
            _activity.dialogView.findViewById(R.id.spinner_WMSStyle).setVisibility(View.VISIBLE);
            ArrayList layers = new ArrayList<>(_activity.layerNames);
            // This entry lets the dialog's click handler treat the selection as several layers,
            // and the string must match the one it compares.
            layers.add("Show Multiple Layer");
            _activity.wmsLayerAdapter = new ArrayAdapter<>(_activity, android.R.layout.simple_spinner_item, layers);
            _activity.wmsLayerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _activity.wmsLayerSpinner = (Spinner)_activity.dialogView.findViewById(R.id.spinner_WMSLayers);
            _activity.wmsLayerSpinner.setAdapter(_activity.wmsLayerAdapter);
            _activity.wmsLayerSpinner.setOnItemSelectedListener(new MeasureSpinnerListener(_activity, (byte)6));
            // "No Style" is the string DialogClickListener tests for.
            _activity.wmsStyles.add("No Style");
            _activity.wmsStyleAdapter = new ArrayAdapter<>(_activity, android.R.layout.simple_spinner_item, _activity.wmsStyles);
            _activity.wmsStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _activity.wmsStyleSpinner = (Spinner)_activity.dialogView.findViewById(R.id.spinner_WMSStyle);
            _activity.wmsStyleSpinner.setAdapter(_activity.wmsStyleAdapter);
            if (AppSettings3.wmsUseStyles) {
               int defaultPosition = _activity.wmsStyleAdapter.getPosition("default");
               _activity.wmsStyleSpinner.setSelection(defaultPosition);
            } else {
               int noStylePosition = _activity.wmsStyleAdapter.getPosition("No Style");
               _activity.wmsStyleSpinner.setSelection(noStylePosition);
            }

            _activity.isClosed = true;
            break;
         case 4:
            double[] coordinates = (double[])_payload;
            _activity.getClass();
            // -9999 in both slots is how a failed lookup is signalled. Any other pair is passed to
            // moveCameraTo as coordinates[0] then coordinates[1].
            if (coordinates[0] == -9999.0D && coordinates[1] == -9999.0D) {
               ToastUtils.showToast(_activity, R.string.geocoding_failed, _activity.getApplicationContext(), Toast.LENGTH_SHORT);
            } else {
               double d1 = coordinates[0];
               double d2 = coordinates[1];
               _activity.moveCameraTo(d1, d2);
            }

            // The progress dialog is dismissed on both outcomes.
            _activity.dismissProgressDialog();
            break;
         default:
            String result1 = (String)_payload;
            _activity.dismissProgressDialog();
            // A non-null encoded polyline (the direction route, kind 5) replaces the current state with a
            // LINESTRING built from the decoded points in order and is saved to route_table. Only then
            // is the "done" preference set.
            if (result1 != null) {
               _activity.resetState();
               _activity.geometryType = "LINESTRING";
               _activity.ignoreGps = false;
               // The decoded list is also passed to computeLength below, so the stored length
               // covers the same points that were added as vertices.
               ArrayList appraoches = new ArrayList<>(PolyUtil.decode(result1));
               for(int i = 0; i < appraoches.size(); i++)
                  _activity.addVertex(new Coordinate(((LatLng)appraoches.get(i)).latitude, ((LatLng)appraoches.get(i)).longitude));
               // The route is kept with the project's routes, with its length.
               _activity.databaseHelper.insertRoute(result1, CoordinateFormatter.formatLength(SphericalUtil.computeLength(appraoches)));
               _activity.refreshRoutes();
               _activity.directionDemoPrefs.edit().putBoolean("done", true).apply();
            } else {
               Toast.makeText(_activity.getApplicationContext(), "Error: empty result.", Toast.LENGTH_SHORT).show();
            }
      }
   }
}
