/*
 * Click handler shared by the ListRoute activity's dialogs; the mode byte picks the dialog it
 * serves. The modes cover a camera-permission request, the export menu, the CRS confirmation for
 * DXF export, the search-field choice, delete-all, and clearing one route's photo. Export branches
 * call createDocument with a separate request code per option. The DXF path chains two dialogs:
 * mode 1 builds a second dialog whose save button uses a mode 2 listener. The delete branches
 * remove photo files named in column 6 of the route rows before changing the database, then
 * refresh the activity's lists and notify its adapter.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class RouteDialogListener implements DialogInterface.OnClickListener {
    public final ListRoute route;
    public final byte mode;

    public RouteDialogListener(ListRoute listRoute, byte id) {
        this.mode = id;
        this.route = listRoute;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListRoute route = this.route;
        switch (mode) {
            case 0:
                // Asks for CAMERA with request code 10 and, unlike the other modes, does not call
                // dismiss.
                ActivityCompat.requestPermissions(route, new String[]{Manifest.permission.CAMERA}, 10);
                break;
            case 1:
                dialog.dismiss();
                // which is the index of the tapped item: 0, 1 and 3 start a save with their own
                // request code, 2 opens the DXF CRS dialog, and 4 opens a help page; any other
                // value only dismisses.
                if (which == 0) {
                    String str = FileNameUtils.buildFileName("", new StringBuilder());
                    route.createDocument(1145, str);
                } else if(which == 1){
                    String str = FileNameUtils.buildFileName("", new StringBuilder());
                    route.createDocument(1164, str);
                } else if(which == 2){
                    // A dialog cannot be shown on a finishing activity, so the CRS dialog is
                    // skipped in that case.
                    if (!route.isFinishing()) {
                        ArrayList list = new ArrayList<>();
                        Collections.addAll(list,
                                route.getResources().getStringArray(R.array.menu_array_export_crs_spinner_new));
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(route, R.style.NormalButtonDialogTheme);
                        View view = route.getLayoutInflater().inflate(R.layout.custom_dialog_export_crs, null);
                        builder.setView(view);
                        builder.setTitle(route.getString(R.string.export_to_dxf));
                        ArrayAdapter adapter = new ArrayAdapter<>(route, android.R.layout.simple_spinner_item, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_coordinates);
                        spinner.setAdapter(adapter);
                        spinner.setOnItemSelectedListener(new CrsSpinnerListener(route, view, (byte) 2));
                        ((TextView) view.findViewById(R.id.text_header_export_crs_dialog))
                                .setText(route.getString(R.string.export_route_to_dxf_content));
                        ((TextView) view.findViewById(R.id.text_crsexportwarning))
                                .setText(route.getString(R.string.export_to_dxf_notes) + AppSettings3.activeCrsCode);
                        // Pressing save creates a mode 2 listener, which reads
                        // route.dxfCoordinateType to pick the request code.
                        builder.setPositiveButton(route.getString(R.string.save), new RouteDialogListener(route, (byte) 2));
                        builder.setNegativeButton(route.getString(R.string.cancel), new CancelClickListener6((byte) 17));
                        builder.show();
                    }
                } else if (which == 3) {
                    String str = FileNameUtils.buildFileName(".json", new StringBuilder());
                    route.createDocument(1183, str);
                } else if (which == 4) {
                    try {
                        String url = "https://app.example/export_file.html";
                        Intent myIntent = new Intent(route, WebViewActivity.class);
                        myIntent.putExtra("url", url);
                        route.startActivity(myIntent);
                    } catch (Exception e){
                        route.showMessage(route.getString(R.string.export_measure_data_help_content));
                    }
                }
                break;
            case 2:
                dialog.dismiss();
                int crs_code = route.dxfCoordinateType;
                // Only the values 0, 1 and 2 start a save, with codes 1177, 1178 and 1179; any
                // other value just closes the dialog. The file name is
                // CoordinateFormatter.timestampName() turned into a String.
                if (crs_code == 0) {
                    route.createDocument(1177, CoordinateFormatter.timestampName() + "");
                } else if(crs_code == 1){
                    route.createDocument(1178, CoordinateFormatter.timestampName() + "");
                } else if(crs_code == 2){
                    route.createDocument(1179, CoordinateFormatter.timestampName() + "");
                }
                break;
            case 3:
                dialog.dismiss();
                // 0 clears searchByNote and 1 sets it; other indexes leave it unchanged.
                if(which == 0){
                    route.searchByNote = false;
                } else if(which == 1){
                    route.searchByNote = true;
                }
                break;
            case 4:
                dialog.dismiss();
                Cursor delcursor;
                if (AppSettings3.sortByLatestDataRoute) {
                    delcursor = route.dbHelper.queryRoutesDesc();
                } else {
                    delcursor = route.dbHelper.queryRoutes();
                }
                // The photo path in column 6 of each returned row is deleted from storage before
                // the rows are removed, because the paths cannot be read once the rows are gone.
                if (delcursor.getCount() != 0) {
                    while (delcursor.moveToNext()) {
                        String rphoto = delcursor.getString(6);
                        if (rphoto != null) {
                            FileNameUtils.deleteFile(rphoto);
                        }
                    }
                }

                SQLiteDatabase db0 = route.dbHelper.getWritableDatabase();
                // Only rows whose ROUTE_PROJECT equals the active project are removed. delete
                // returns the row count, so 0 means nothing matched and the lists are left as they
                // are.
                int delete = db0.delete("route_table", "ROUTE_PROJECT = ?", new String[]{AppSettings3.activeProject});
                if (delete>0) {
                    Toast.makeText(route, route.getString(R.string.all_data_reset), Toast.LENGTH_SHORT).show();
                    // The six lists are cleared together so they stay the same length; then the
                    // adapter is notified and loadRoutes refills them.
                    route.routeIds.clear();
                    route.routeNames.clear();
                    route.routeDates.clear();
                    route.routeDistances.clear();
                    route.routePhotos.clear();
                    route.routeNotes.clear();
                    route.adapter.notifyDataSetChanged();
                    route.loadRoutes();
                } else {
                    Toast.makeText(route, route.getString(R.string.reset_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                dialog.dismiss();
                // Removes the photo of the single route route.routeId: its files are deleted, its
                // photo column is set to null, and routePhotos is rebuilt from a fresh query.
                ArrayList list_photo = route.routePhotos;
                delcursor = route.dbHelper.queryRouteById(route.routeId);
                if (delcursor.getCount() != 0) {
                    while (delcursor.moveToNext()) {
                        String str = delcursor.getString(6);
                        if (str != null) {
                            FileNameUtils.deleteFile(str);
                        }
                    }
                }
                route.dbHelper.updateRoutePhoto(route.routeId, null);
                // Queries with the same sort setting as mode 4 and rebuilds routePhotos from
                // column 6 of each row.
                delcursor = AppSettings3.sortByLatestDataRoute ? route.dbHelper.queryRoutesDesc() : route.dbHelper.queryRoutes();
                // If the query returns no rows, the old list is kept rather than cleared.
                if (delcursor.getCount() != 0) {
                    list_photo.clear();
                    while (delcursor.moveToNext()) {
                        list_photo.add(delcursor.getString(6));
                    }
                }
                route.adapter.notifyDataSetChanged();
                break;
        }
    }
}
