package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import unnamed.NativeAdFileDialog;
import unnamed.GeometryCollector;
import unnamed.MapController;
import unnamed.MenuListener;
import unnamed.DispatchReceiver;
import unnamed.CompassListener;
import unnamed.CompassDialogClickListener;
import unnamed.DialogParams;
import unnamed.k92;
import unnamed.ActionHandler;
import unnamed.WktReader;
import unnamed.DismissDialogClickListener;
import unnamed.CompassMapDialogListener2;
import unnamed.CancelListener;
import unnamed.CoordinateFormatter;
import unnamed.SurveyDatabaseHelper;
import unnamed.CoordinateFormatListener;
import unnamed.CoordinateDialogListener2;
import unnamed.BaseActivity;
import unnamed.DialogUtils;
import unnamed.MapDialogClickListener4;
import unnamed.ContourParser;
import unnamed.AdManager;
import unnamed.BillingManager;
import unnamed.AppSettings3;
import unnamed.BannerAdView;
import unnamed.MapCallback;
import unnamed.SearchFocusListener;
import unnamed.ActiveSubscription;
import unnamed.PreferenceChoiceListener;
import unnamed.ProjectItemSelectedListener;
import unnamed.ProjectDialogClickListener;
import unnamed.DeleteByNameListener;

public class CompassMap extends BaseActivity implements MapCallback {

    public boolean isDynamicCursorTIN, isDynamicCursorVoronoi, isDrawing, isRecording, isFillPolygon;
    public boolean isShowDirectionPoints3D, isShowRouteDirectionPoints;
    public boolean isTargetLinePoly, isTargetLinePolyRoute;
    public Double targetLat, targetLng, posLat, posLng;
    public String encodedSnapPoly, encodedSnapPolyPos;
    public String currentArrowID3D, currentRouteArrowID;
    public boolean isFeaturePolygon;
    public ExecutorService executor;
    public BannerAdView adBanner;
    public String pendingFileName;
    public NativeAdFileDialog activeDialog;
    // The BroadcastReceiver used to listen from broadcasts from the service.
    public DispatchReceiver broadcastReceiver;

    //region Compass
    public WktReader geometryParser;
    public CompassListener compassHelper;
    //endregion

    // A reference to the service used to get location updates.
    public LocationUpdatesService locationService = null;

    // Tracks the bound state of the service.
    public boolean isBound = false;

    // Monitors the state of the connection to the service.
    public final MenuListener serviceConnection = new MenuListener(this, (byte) 1);

    public BillingManager mapController;
    public MapController googleMap;
    public ActiveSubscription activeSubscription;
    public SharedPreferences preferences;
    public SurveyDatabaseHelper pointDatabase;
    public SurveyDatabaseHelper dbHelper;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_compass_map, menu);

        //SearchBar
        MenuItem item = menu.findItem(R.id.action_search_compass_map);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(new ActionHandler(this, (byte) 9));
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, (byte) 0));

        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public final void onDestroy() {
        mapController.refreshPurchases();
        dismissLoadingDialog();

        // shutdown() lets tasks already submitted finish but accepts no new ones; executor stays
        // null if it was never created.
        if (executor != null) executor.shutdown();

        // Ad-free users have already had the banner destroyed in onResume, so it is only destroyed
        // here for free users.
        if (!AppSettings3.isAdFree && adBanner != null) {
            adBanner.destroy();
        }
        // Unregister the listener
        compassHelper.sensorManager.unregisterListener(compassHelper);

        if (isRecording) {
            // Unregister the BroadcastReceiver when the activity is not visible.
            GeometryCollector.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbind from the service.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.release();
                // Resetting the flag makes the unbind run once only; onPause, onStop and onDestroy
                // all reach this block, and unbinding a connection that is no longer bound throws
                // IllegalArgumentException.
                isBound = false;
            }
        }

        // An open dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        if (googleMap != null) {
            googleMap.clear();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!AppSettings3.isAdFree) {
                if (activeSubscription != null) {
                    try {
                        // While an ad is showing, the activity stays open. If showing it throws,
                        // the subscription is dropped and the code falls through to finish().
                        activeSubscription.show(this);
                        return true;
                    } catch (Exception e) {
                        activeSubscription = null;
                    }
                }
            }
            finish();
            return true;
        } else if (id == R.id.action_zoom_compass_map) {
            // Dialogs are only built while the activity is not finishing, because showing one on a
            // window that is being torn down fails.
            if (!isFinishing()) {
                String[] menuArray = getResources().getStringArray(R.array.zoom_dialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.select_zoom));
                builder.setItems(menuArray, new MapDialogClickListener4(this, (byte) 11));
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_select_project_compass_map) {
            if (!isFinishing()) {
                // The editor is only handed to the OK listener here; nothing is written unless
                // that listener commits it.
                SharedPreferences.Editor editor = preferences.edit();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = getLayoutInflater().inflate(R.layout.custom_dialog_select_project, null);
                builder.setView(view);
                builder.setTitle(getString(R.string.select_project));

                TextView textView = view.findViewById(R.id.textActiveProject_select_project_dialog);
                textView.setText(getString(R.string.current_active_project_is) + AppSettings3.activeProject);

                TextView textViewNumberOfPoint = view.findViewById(R.id.textNumberOfPointsSelectProject);
                TextView textViewNumberOfLinear = view.findViewById(R.id.textNumberOfLinearSelectProject);
                EditText editTextDescription = view.findViewById(R.id.editText_project_description_select_project);

                Cursor cursor;
                Map<Integer, String> dataMap = new HashMap<>();
                dataMap.put(0, "no_project");

                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("no_project");
                // Names go into arrayList and dataMap in the same order, so each dataMap key
                // equals the spinner position of that name; position 0 is always "no_project".
                int index = 1;
                cursor = pointDatabase.queryProjects();
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        // Column 1 of the projects query holds the project name.
                        String projectName = cursor.getString(1);//projectName
                        arrayList.add(projectName);
                        dataMap.put(index, projectName);
                        index++;
                    }
                }

                Spinner spinner = view.findViewById(R.id.spinner_project_select_project_dialog);
                ArrayAdapter adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, arrayList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                //set active selection
                int val = 0;
                for (Map.Entry<Integer, String> entry : dataMap.entrySet()) {
                    if (entry.getValue().equals(AppSettings3.activeProject)) {
                        val = entry.getKey();
                    }
                }
                spinner.setSelection(val);

                //spinner change,check number of points and linear
                spinner.setOnItemSelectedListener(new ProjectItemSelectedListener(this, spinner, editTextDescription, textViewNumberOfPoint, textViewNumberOfLinear, (byte) 0));
                builder.setPositiveButton(getString(R.string.ok), new DeleteByNameListener(this, spinner, editor, (byte) 0));
                builder.setNegativeButton(R.string.cancel, new CancelListener((byte) 7));
                AlertDialog alertDialog = builder.create();

                //createNewProject
                Button button_create_project = view.findViewById(R.id.button_create_project_select_project_dialog);
                button_create_project.setOnClickListener(new ProjectDialogClickListener(this, alertDialog, (byte) 0));

                alertDialog.show();
            }

            return true;
        } else if (id == R.id.action_units_compass_map) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] menuArray = {"Distance Units", "Bearing Units", "Speed Units"};
                builder.setTitle("Units");
                builder.setItems(menuArray, new CompassDialogClickListener(this, (byte) 0));
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_options_compass_map) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] menuArray = {"Data Save Options", "Target Line Options"};
                builder.setTitle("Options");
                builder.setItems(menuArray, new CompassDialogClickListener(this, (byte) 1));
                builder.create().show();
            }
            return true;
        } else if (id == R.id.action_export_compass_map) {
            showExportRouteDialog();
            return true;
        } else if (id == R.id.action_layer_compass_map) {
            showLayersDialog();
            return true;
        } else if (id == R.id.action_premium_compass_map) {
            boolean isPro = CoordinateFormatter.isAllPremiumPurchased();
            if (isPro) {
                showErrorDialog(getString(R.string.you_have_purchased_all_premium_item));
            } else {
                if (!isFinishing()) {
                    mapController.showPremiumListDialog();
                }
            }
            return true;
        } else if (id == R.id.action_rate_us_compass_map) {
            try {
                // A device with nothing to handle a market: link ends up in the catch and shows a
                // toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.compassapp")));
            } catch (Exception m) {
                Toast.makeText(this, getString(R.string.error_) + m, Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_help_compass_map) {
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("url", "https://compassapp.example/compass_map.html");
            startActivity(webViewIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        if (!AppSettings3.isAdFree && adBanner != null) {
            adBanner.pause();
        }

        // Unregister the listener
        compassHelper.sensorManager.unregisterListener(compassHelper);

        if (isRecording) {
            // Unregister the BroadcastReceiver when the activity is not visible.
            GeometryCollector.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbind from the service.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.release();
                // Cleared so that a later onStop or onDestroy does not unbind the same connection
                // a second time.
                isBound = false;
            }
        }

        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The map is initialised before tracking is toggled. Empty grantResults, which
                    // come from a cancelled request, are treated as a denial.
                    initMap();
                    toggleTracking();
                } else {
                    // Permission denied.
                    showConfirmDialog(getString(R.string.permission_required_to_access_gps));
                }
                break;
            case 4:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(this, TargetCompass.class);
                    // pendingFileName must be set before permission request 4 is made, because its
                    // value is only read back here once access is granted.
                    i.putExtra("id", this.pendingFileName);
                    startActivity(i);
                } else {
                    // Permission denied.
                    showConfirmDialog(getString(R.string.permission_required_to_access_gps));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume banner ads for free users; otherwise destroy and hide them.
        if (AppSettings3.isAdFree) {
            if (adBanner != null) {
                adBanner.destroy();
                adBanner.setVisibility(View.GONE);
            }
        } else {
            if (adBanner != null) adBanner.resume();
        }

        // Compass
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.magnetometer, SensorManager.SENSOR_DELAY_GAME);

        // Rebinding happens only while recording and once the map exists; this mirrors the
        // teardown in onPause and onStop, which runs only while isRecording is true.
        if (isRecording && googleMap != null) {
            // Listen for broadcasts from the service.
            GeometryCollector.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("com.example.compassapp.broadcast"));
            // Bind to the service.
            bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }

        if (googleMap != null && AppSettings3.reloadMapRequested) {
            // The flag is cleared before reloading, so a reload that throws is dropped quietly and
            // is not retried on every resume.
            AppSettings3.reloadMapRequested = false;
            try {
                reloadMap();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isDynamicCursorTIN", isDynamicCursorTIN);
        outState.putBoolean("isDynamicCursorVoronoi", isDynamicCursorVoronoi);
        // The isDrawing flag is stored under the key "isDynamicCursorCH"; a restored Bundle is
        // looked up by these exact key strings, so renaming one loses that value.
        outState.putBoolean("isDynamicCursorCH", isDrawing);
        // Each of these four Double fields must be set before state is saved, since putDouble
        // unboxes them and a null would throw here.
        outState.putDouble("Lat_Target", targetLat);
        outState.putDouble("Lng_Target", targetLng);
        outState.putDouble("Lat_Pos", posLat);
        outState.putDouble("Lng_Pos", posLng);
        outState.putString("encodePolyToSnap", encodedSnapPoly);
        outState.putString("encodePolyToSnapPos", encodedSnapPolyPos);
        outState.putBoolean("isTargetLinePoly", isTargetLinePoly);
        outState.putBoolean("isFeaturePolygon", isFeaturePolygon);
        outState.putBoolean("isTargetLinePolyRoute", isTargetLinePolyRoute);
        outState.putBoolean("isShowRouteDirectionPoints", isShowRouteDirectionPoints);
        outState.putBoolean("isShowDirectionPoints3D", isShowDirectionPoints3D);
        outState.putString("currentArrowID3D", currentArrowID3D);
        outState.putString("currentRouteArrowID", currentRouteArrowID);
        outState.putBoolean("isFillPolygon", isFillPolygon);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapController.startConnection(this, false);
        // Compass
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        compassHelper.sensorManager.registerListener(compassHelper, compassHelper.magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public final void onStop() {
        compassHelper.sensorManager.unregisterListener(compassHelper);

        if (isRecording) {
            // Unregister the BroadcastReceiver when the activity is not visible.
            GeometryCollector.getInstance(this).unregisterReceiver(broadcastReceiver);
            // Unbind from the service.
            if (isBound) {
                unbindService(serviceConnection);
                locationService.release();
                // Cleared so that onDestroy, which repeats this teardown, skips the unbind.
                isBound = false;
            }
        }

        super.onStop();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only at the critical trim level does this clear the map and close both database helpers.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (googleMap != null) {
                googleMap.clear();
            }
            pointDatabase.close();
            dbHelper.close();
        }
    }

    public final void showTargetOnRouteDialog(String id, String type, boolean b) {
        Cursor cursor;
        // For a "Route" only the last row's column 2 is kept. With no rows, encodedSnapPoly keeps
        // whatever value it held before.
        if (type.equals("Route")) {
            cursor = dbHelper.queryRouteById(id);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    encodedSnapPoly = cursor.getString(2);//poly
                }
            }
        } else {
            cursor = dbHelper.queryRoute3dById(id);
            // Points are accumulated over all rows of the result.
            Stack markerPoints = new Stack<>();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    try {
                        String wktGeom = cursor.getString(2);//poly
                        markerPoints.addAll(Arrays.asList(toLatLngArray(geometryParser.read(wktGeom).getCoordinates())));
                        // Re-encoded after each row, so encodedSnapPoly always covers every point
                        // parsed so far. A row whose WKT fails to parse adds nothing and is
                        // skipped.
                        encodedSnapPoly = ContourParser.encode(markerPoints);
                    } catch (Exception ignored) {
                    }

                }
            }
        }

        //showTargetOnRouteDialog
        if (!isFinishing()) {
            String[] menuArray = getResources().getStringArray(R.array.menu_array_on_route_click_dialog_goto);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_as_target_on));
            builder.setItems(menuArray, new CompassMapDialogListener2(this, b, (byte) 0));
            builder.create().show();
        }
    }

    public final void showLineWidthDialog() {
        if (!isFinishing()) {
            String[] menuArray = getResources().getStringArray(R.array.menu_array_change_color_linewidth);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.target_line));
            builder.setItems(menuArray, new CompassDialogClickListener(this, (byte) 3));
            builder.create().show();
        }
    }

    public final void showLatLongFormatDialog() {
        if (!isFinishing()) {
            String[] menuArray = {"Decimal Degrees", "DM.m", "DMS"};
            SharedPreferences.Editor editor = preferences.edit();
            int index = 0;
            // Formats 0 and 1 map straight to their list positions; any other value, including one
            // out of range, preselects DMS at index 2.
            switch (AppSettings3.latLongFormat) {
                case 0:
                    index = 0;
                    break;
                case 1:
                    index = 1;
                    break;
                default:
                    index = 2;
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.select_latlong_display_format));
            builder.setSingleChoiceItems(menuArray, index, new PreferenceChoiceListener(this, editor, (byte) 4));

            DialogUtils.showDialog(builder, true);
        }
    }

    public final void startExportFile(int code, String name) {
        Intent intent;
        try {
            // The user picks the destination through the system document picker. The result comes
            // back through onActivityResult under the given code, and name is only the suggested
            // file name.
            intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, name);
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException m) {
            Toast.makeText(this, getString(R.string.error_) + m, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showSearchPointDialog() {
        // The latitude hemisphere spinner offers N/S and the longitude one E/W; both go to the Go
        // listener together with the typed values.
        String[] arraySpinner = new String[]{"N", "S"};
        String[] arraySpinnerLng = new String[]{"E", "W"};
        if (!isFinishing()) {
            ArrayList<String> arrayList = new ArrayList<>();
            Collections.addAll(arrayList, getResources().getStringArray(R.array.menu_array_search_point_Location_dialog));

            k92 builder = new k92(this, R.style.NormalButtonDialogTheme);
            DialogParams params = (DialogParams) builder.c;
            View view = getLayoutInflater().inflate(R.layout.custom_dialog, null);
            params.view = view;

            ArrayAdapter adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = view.findViewById(R.id.spinner_search_type_custom_dialog);
            spinner.setAdapter(adapter);

            Spinner spinnerLat = view.findViewById(R.id.spinner_custom_dialog);
            ArrayAdapter adapterLat = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arraySpinner);
            adapterLat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLat.setAdapter(adapterLat);

            Spinner spinnerLng = view.findViewById(R.id.spinner2_custom_dialog);
            ArrayAdapter adapterLng = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arraySpinnerLng);
            adapterLng.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerLng.setAdapter(adapterLng);

            TextView textViewHeader = view.findViewById(R.id.textViewCRSHeader_custom_dialog);
            EditText editTextLat = view.findViewById(R.id.editText_lat_custom_dialog);
            EditText editTextLng = view.findViewById(R.id.editText_lng_custom_dialog);
            EditText editTextEasting = view.findViewById(R.id.editText_utm_easting_custom_dialog);
            EditText editTextNorthing = view.findViewById(R.id.editText_utm_northing_custom_dialog);
            EditText editTextZone = view.findViewById(R.id.editText_utm_zone_custom_dialog);
            CheckBox checkBoxCompact = view.findViewById(R.id.checkBox_utm_custom_dialog);
            EditText editTextMgrs = view.findViewById(R.id.editText_mgrs_custom_dialog);
            EditText editTextAddress = view.findViewById(R.id.editText_address_custom_dialog);
            EditText editTextCRS = view.findViewById(R.id.editTextCRS_custom_dialog);
            String CRSTextHeader = "";
            // A custom WKT CRS has no EPSG code to look up. For an EPSG code, a failed name lookup
            // falls back to a fixed text instead of aborting the dialog.
            if (AppSettings3.isCustomCrsWkt) {//custom CRS WKT
                CRSTextHeader = "Custom WKT";
            } else {//normal CRS EPSG Code
                try {
                    CRSTextHeader = AppSettings3.crsCode + "\n" + CoordinateFormatter.getCrsName(AppSettings3.crsCode);
                } catch (Exception e) {
                    CRSTextHeader = "Unknown CRS name.";
                }
            }
            textViewHeader.setText(getString(R.string.search_crs_content) + CRSTextHeader);

            ArrayList<String> arrayList1 = new ArrayList<>();
            arrayList1.add(getString(R.string.select_point_name));
            Cursor cursor = pointDatabase.queryCoordinates();
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    // Column 12 of the coordinates query holds the point name. Null or empty names
                    // are left out, and the first entry is always the "select point name" prompt.
                    String name = cursor.getString(12);
                    if (name != null && !name.isEmpty()) {
                        arrayList1.add(name);
                    }
                }
            }

            ArrayAdapter adapter1 = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, arrayList1);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner1 = view.findViewById(R.id.spinner_marker_name_custom_dialog);
            spinner1.setAdapter(adapter1);
            // The name spinner starts hidden; its visibility is handed to the search-type listener
            // along with the view.
            spinner1.setVisibility(View.GONE);

            spinner.setOnItemSelectedListener(new CoordinateFormatListener(this, editTextLat, editTextLng, editTextEasting,
                    editTextNorthing, editTextZone, checkBoxCompact,
                    editTextMgrs, spinner1, editTextAddress, view, (byte) 0));

            params.title = getString(R.string.change_target_coordinates);

            builder.B(getString(R.string.go), new CoordinateDialogListener2(this, editTextLat, editTextLng, spinnerLat, spinnerLng,
                    view, editTextEasting, editTextNorthing, editTextZone, checkBoxCompact, editTextMgrs, spinner1, editTextAddress, editTextCRS, (byte) 0));

            builder.x(getString(R.string.cancel), new CancelListener((byte) 28));
            builder.z("GPS", new MapDialogClickListener4(this, (byte) 15));

            builder.j();

        }

    }

    public final void showConfirmDialog(String content) {
        if (!isFinishing()) {
            k92 builder = new k92(this, R.style.NormalButtonDialogTheme);

            ((DialogParams) builder.c).message = content;
            builder.B(getString(R.string.yes), new CompassDialogClickListener(this, (byte) 2));

            builder.x(getString(R.string.cancel), new DismissDialogClickListener((byte) 19));
            builder.j();
        }

    }

}
