/*
 * Handles clicks in the dialogs that a CompassMap shows; the action byte fixed at construction
 * picks what a click does. Most actions dismiss the dialog, then update map fields, save a
 * preference, start a file export or a settings screen, or open a follow-up dialog. List dialogs
 * pass the chosen row as which, and several actions turn that row into a mode. Location actions
 * check the GPS provider and the fine-location permission before reading the map's current
 * position.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class MapDialogClickListener4 implements DialogInterface.OnClickListener {
    public final CompassMap map;
    /**
     * Values 0 to 15 each have their own branch in onClick; any other value recenters the map on
     * the current location.
     */
    public final byte action;

    public MapDialogClickListener4(CompassMap map, byte action) {
        this.action = action;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CompassMap map = this.map;
        switch (this.action) {
            case 0: {
                dialog.dismiss();
                // The counter is zeroed in memory first, then the same value is saved under
                // currentIncrementNumberValue so the two agree; apply writes to disk
                // asynchronously.
                AppSettings3.currentIncrementNumber = 0;
                SharedPreferences prefs = map.preferences;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                edit.apply();
                break;
            }
            case 1:
                dialog.dismiss();
                if (which == 0) {
                    boolean measuring = CompassMap.applyDeclination;
                    // Row 0 passes request code 1145 and a default KML file name to
                    // startExportFile; row 1 opens the DXF coordinate-system dialog instead.
                    map.startExportFile(1145, "fileName.kml");
                } else if (which == 1) {
                    // isFinishing keeps a dialog from being shown on an activity that is being
                    // torn down; showing one there fails for lack of a valid window.
                    if (!map.isFinishing()) {
                        ArrayList spinnerArray = new ArrayList<>();
                        String[] arr = map.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new);
                        Collections.addAll(spinnerArray, arr);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(map, R.style.NormalButtonDialogTheme);
                        LayoutInflater inflater = map.getLayoutInflater();
                        View view = inflater.inflate(R.layout.custom_dialog_export_crs, null);
                        builder.setView(view);
                        builder.setTitle(map.getString(R.string.export_to_dxf));
                        ArrayAdapter dataAdapter = new ArrayAdapter<>(map, android.R.layout.simple_spinner_item, spinnerArray);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner = view.findViewById(R.id.spinner_coordinates);
                        spinner.setAdapter(dataAdapter);
                        spinner.setOnItemSelectedListener(new CompassSpinnerListener(map, view, (byte) 0));
                        ((TextView) view.findViewById(R.id.text_header_export_crs_dialog)).setText(map.getString(R.string.export_route_to_dxf_content));
                        ((TextView) view.findViewById(R.id.text_crsexportwarning)).setText(map.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                        // Save leads to action 2 below, which picks the DXF export variant from
                        // the map's angle mode.
                        builder.setPositiveButton(map.getString(R.string.save), new MapDialogClickListener4(map, (byte) 2));
                        builder.setNegativeButton(map.getString(R.string.cancel), new DismissClickListener((byte) 4));
                        builder.show();
                    }
                }
                break;
            case 2:
                dialog.dismiss();
                // Angle modes 0, 1 and 2 map to request codes 1177, 1178 and 1179 with the same
                // DXF file name; any other mode closes the dialog without exporting.
                switch (map.angleMode) {
                    case 0:
                        map.startExportFile(1177, "fileName.dxf");
                        return;
                    case 1:
                        map.startExportFile(1178, "fileName.dxf");
                        return;
                    case 2:
                        map.startExportFile(1179, "fileName.dxf");
                        return;
                    default:
                        return;
                }
            case 3:
                // This branch does not dismiss the dialog. Request code 3 here, and 4 in the next
                // branch, comes back in the activity's permission-result callback, so the two
                // prompts can be told apart.
                String[] perm = new String[1];
                perm[0] = "android.permission.ACCESS_FINE_LOCATION";
                ActivityCompat.requestPermissions(map, perm, 3);
                break;
            case 4:
                String[] perm2 = new String[1];
                perm2[0] = "android.permission.ACCESS_FINE_LOCATION";
                ActivityCompat.requestPermissions(map, perm2, 4);
                break;
            case 5:
                dialog.dismiss();
                if (which == 0) {
                    // Row 0 clears isSearchByAddress and row 1 sets it; any other row leaves it
                    // unchanged.
                    map.isSearchByAddress = false;
                } else if (which == 1) {
                    map.isSearchByAddress = true;
                }
                break;
            case 6:
                dialog.dismiss();
                // Rows 0 and 1 set the coordinate format and reopen the search-options dialog. Row
                // 2 sets format 2 without reopening it, and other rows change nothing.
                if (which == 0) {
                    map.coordFormat = 0;
                    map.showSearchOptionDialog();
                } else {
                    if (which == 1) {
                        map.coordFormat = 1;
                        map.showSearchOptionDialog();
                        return;
                    }

                    if (which == 2) {
                        map.coordFormat = 2;
                    }
                }
                break;
            case 7: {
                dialog.dismiss();
                // Opens the system location-source settings screen so the user can turn on a
                // location provider.
                Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                map.startActivity(settingsIntent);
                break;
            }
            case 8:
                dialog.dismiss();
                if (!map.isFinishing()) {
                    AlertDialog.Builder helpBuilder = new AlertDialog.Builder(map);
                    helpBuilder.setTitle(map.getString(R.string.help));
                    helpBuilder.setMessage(map.getString(R.string.wms_main_help));
                    helpBuilder.setPositiveButton(map.getString(R.string.ok), new DialogActionListener4(this, (byte) 2));
                    AlertDialog helpDialog = helpBuilder.create();
                    helpDialog.show();
                }
                break;
            case 9:
                dialog.dismiss();
                if (!map.isFinishing()) {
                    AlertDialog.Builder helpBuilder = new AlertDialog.Builder(map);
                    helpBuilder.setTitle(map.getString(R.string.help));
                    helpBuilder.setMessage(map.getString(R.string.wms_layer_help));
                    helpBuilder.setPositiveButton(map.getString(R.string.ok), new DialogActionListener4(this, (byte) 3));
                    AlertDialog helpDialog = helpBuilder.create();
                    helpDialog.show();
                }
                break;
            case 10: {
                dialog.dismiss();
                ArrayList layerNames = map.selectedLayers;
                // The list is cleared first so that layers unchecked since the last confirmation
                // drop out, then refilled with the label of each checked box in child order. Every
                // child of the container must be a CheckBox, or the cast throws.
                layerNames.clear();
                int index = 0;
                LinearLayout container = map.dialogView.findViewById(R.id.checkbox_container);

                while (index < container.getChildCount()) {
                    CheckBox checkBox = (CheckBox) container.getChildAt(index);
                    if (checkBox.isChecked()) {
                        layerNames.add(checkBox.getText().toString());
                    }

                    index++;
                }
                break;
            }
            case 11:
                dialog.dismiss();
                if (which == 0) {
                    boolean measuring = CompassMap.applyDeclination;
                    // Row 0 zooms to all data, while row 1 fits the camera to the saved points
                    // only.
                    map.zoomToAllData();
                } else if (which == 1) {
                    Cursor cursor = map.pointDatabase.queryCoordinates();
                    if (cursor.getCount() != 0) {
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        int dataCount = 0;

                        while (cursor.moveToNext()) {
                            // Column 1 holds a "latitude,longitude" string; rows where it is null
                            // are skipped.
                            String string = cursor.getString(1);
                            if (string != null) {
                                String[] coordinates = cursor.getString(1).split(",");

                                try {
                                    // Plain parsing is tried first. On a bad number or a missing
                                    // comma, each part goes through
                                    // CoordinateFormatter.normalizeNumber and is parsed again; if
                                    // that also fails, the row is skipped.
                                    double latitude = Double.parseDouble(coordinates[0]);
                                    double longitude = Double.parseDouble(coordinates[1]);
                                    boundsBuilder.include(new LatLng(latitude, longitude));
                                    ++dataCount;
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                    try {
                                        double latitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinates[0]));
                                        double longitude = Double.parseDouble(CoordinateFormatter.normalizeNumber(coordinates[1]));
                                        boundsBuilder.include(new LatLng(latitude, longitude));
                                        ++dataCount;
                                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e2) {
                                        // rows whose coordinates cannot be parsed are skipped
                                    }
                                }
                            }
                        }

                        // The guard is needed because LatLngBounds.Builder.build throws
                        // IllegalStateException when no point was included, which happens when
                        // every row failed to parse.
                        if (dataCount > 0) {
                            LatLngBounds dataArea = boundsBuilder.build();
                            int mapWidth = map.getResources().getDisplayMetrics().widthPixels;
                            int mapHeight = map.getResources().getDisplayMetrics().heightPixels;
                            // Padding is 12% of the screen width, truncated: a 1080-pixel-wide
                            // screen gives 129.6, so 129 pixels, with the full screen size as the
                            // map size.
                            int padding = (int) ((double) mapWidth * 0.12D);
                            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(dataArea, mapWidth, mapHeight, padding);
                            map.googleMap.animateCamera(update);
                        }
                    }
                }
                break;
            case 12: {
                dialog.dismiss();
                Intent intent = new Intent(map, WebViewActivity.class);
                // Opens the in-app web view on the surface-elevation help page.
                intent.putExtra("url", "https://app.example/blog/surface_elevation.html");
                map.startActivity(intent);
                break;
            }
            case 13: {
                dialog.dismiss();
                map.showDataNameOptions();
                break;
            }
            case 14:
                dialog.dismiss();
                if (!map.isFinishing()) {
                    // The premium list dialog is shown through the billing manager held by the
                    // map.
                    BillingManager gmv = map.mapController;
                    gmv.showPremiumListDialog();
                }
                break;
            case 15: {
                CompassMap map2 = this.map;
                dialog.dismiss();

                try {
                    LocationManager locationManager = (LocationManager) map2.getSystemService("location");
                    // A disabled GPS provider only produces a toast; the position is still read
                    // below.
                    if (!locationManager.isProviderEnabled("gps")) {
                        Toast.makeText(map2, map2.getString(R.string.please_turn_on_your_gps), Toast.LENGTH_SHORT).show();
                    }
                    if (ContextCompat.checkSelfPermission(map2, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        // getMyLocation returns null without a fix, and then nothing changes.
                        // Otherwise the current position becomes the target, gets a marker, and a
                        // bearing line is drawn to it from the stored position.
                        Location location = map2.googleMap.getMyLocation();
                        if (location != null) {
                            map2.targetLat = location.getLatitude();
                            map2.targetLng = location.getLongitude();
                            map2.setTargetMarker(map2.targetLat, map2.targetLng);
                            map2.updateBearingLine(map2.posLat, map2.posLng, map2.targetLat, map2.targetLng);
                        }
                    } else {
                        Toast.makeText(map2, map2.getString(R.string.you_need_to_grant_access_to_gps), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Lists.showToast(map2, R.string.gps_error_please_try_again, map2, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Any action value without its own branch lands here and moves the map to the current
            // location, with the same GPS and permission checks as action 15.
            default: {
                dialog.dismiss();

                try {
                    LocationManager locationManager = (LocationManager) map.getSystemService("location");
                    if (!locationManager.isProviderEnabled("gps")) {
                        Toast.makeText(map, map.getString(R.string.please_turn_on_your_gps), Toast.LENGTH_SHORT).show();
                    }
                    if (ContextCompat.checkSelfPermission(map, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        Location location = map.googleMap.getMyLocation();
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            map.moveToLocation(latitude, longitude);
                        }
                    } else {
                        Toast.makeText(map, map.getString(R.string.you_need_to_grant_access_to_gps), Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Lists.showToast(map, R.string.gps_error_please_try_again, map, Toast.LENGTH_SHORT);
                }
            }
        }

    }
}
