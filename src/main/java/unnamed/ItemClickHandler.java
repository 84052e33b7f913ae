/*
 * Handles a tap on a row in one of several saved-data list screens. Each branch copies the row's
 * TextView texts into fields of the owning activity, queries the database for that id to fill
 * photo-related fields, and then shows an AlertDialog of menu actions. The menu's click listener
 * is built from this handler and the tapped position, and modes 1 and 2 also pass it the text they
 * have assembled. The values stored on the activity stay there after the click returns, so they
 * describe the most recently tapped row until another tap or lookup replaces them. Nothing is
 * shown while the activity is finishing.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.io.WKTReader;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.R;

import java.util.Stack;

/**
 * One click listener shared by several list screens. mode picks the branch and what target is cast
 * to: 1 ListActivity, 2 ListMeasure3DActivity, 3 ListRecycleMeasureActivity, 4
 * ListRecyclePointActivity, 5 ListRoute (the library branches are in ItemClickHandlerUncalled). A target
 * of the wrong type fails with ClassCastException on the first click, not at construction.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final byte mode;
    public final Object target;

    public ItemClickHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any mode outside 1 to 5 matches no branch, so the tap is silently ignored.
        int mode = this.mode;
        {
            if (mode == 1) {
                ListActivity listActivity = (ListActivity) this.target;
                // Each lookup searches the tapped row view, so these ids must exist in that row's
                // layout. findViewById returns null for a missing id, and the later getText call
                // would then throw.
                TextView textViewID = (TextView) view.findViewById(R.id.textViewID);
                TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
                TextView textViewLATLONG = (TextView) view.findViewById(R.id.textViewLATLONG);
                TextView textViewDMS = (TextView) view.findViewById(R.id.textViewDMS);
                TextView textViewUTM = (TextView) view.findViewById(R.id.textViewUTM);
                TextView textViewMGRS = (TextView) view.findViewById(R.id.textViewMGRS);
                TextView textViewCRS = (TextView) view.findViewById(R.id.textViewCRS);
                TextView textViewELEV = (TextView) view.findViewById(R.id.textViewELEV);
                TextView textViewACC = (TextView) view.findViewById(R.id.textViewACC);
                TextView textViewDATE = (TextView) view.findViewById(R.id.textViewDATE);
                TextView textViewNOTE = (TextView) view.findViewById(R.id.textViewNOTE);
                TextView textViewADDRESS = (TextView) view.findViewById(R.id.textViewADDRESS);
                // pointId and pointName are kept on the activity rather than in locals, so they
                // still hold this row's values after onItemClick returns.
                listActivity.pointId = textViewID.getText().toString();
                listActivity.pointName = textViewName.getText().toString();
                textViewUTM.getText().toString();
                textViewADDRESS.getText().toString();
                try {
                    listActivity.defaultLatLong = textViewLATLONG.getText().toString();
                    // The LATLONG text is split on commas, so "12.5,-3.25" gives latitude "12.5"
                    // and longitude "-3.25". Spaces are kept, so "12.5, -3.25" gives " -3.25".
                    // Text with no comma makes index 1 throw, which leads to the fallback below.
                    String[] latLongSplit = listActivity.defaultLatLong.split(",");
                    listActivity.defaultLatitudeText = latLongSplit[0];
                    listActivity.defaultLongitudeText = latLongSplit[1];
                } catch (Exception unused) {
                    // The fallback keeps the later URL and Latitude/Longitude lines well-formed.
                    // It yields ".../place/0,0" and zero coordinates instead of leaving the
                    // previous row's values in place.
                    listActivity.defaultLatLong = "0,0";
                    listActivity.defaultLatitudeText = "0.0";
                    listActivity.defaultLongitudeText = "0.0";
                    Toast.makeText(listActivity, "Error, failed to read coordinates data..", Toast.LENGTH_SHORT).show();
                }
                String placePickerText = textViewDMS.getText().toString();
                String shareText = textViewUTM.getText().toString();
                String mgrsText = textViewMGRS.getText().toString();
                String crsText = textViewCRS.getText().toString();
                listActivity.pointNote = textViewNOTE.getText().toString();
                String elevationText = textViewELEV.getText().toString();
                String photoPathText = textViewADDRESS.getText().toString();
                String additional = textViewACC.getText().toString();
                String timezoneText = textViewDATE.getText().toString();

                // photoPath is cleared before the lookup, so an id with no matching row gets no
                // Photo line instead of the previous item's photo.
                listActivity.photoPath = null;
                Cursor cursor = listActivity.dbHelper.queryCoordinateById(listActivity.pointId);
                String descText = null;
                if (cursor.getCount() != 0) {
                    // If several rows match, each pass overwrites the values, so the last row's
                    // columns win. Column 9 is the photo path and column 15 is the label placed
                    // before the CRS text.
                    while (cursor.moveToNext()) {
                        listActivity.photoPath = cursor.getString(9);
                        cursor.getString(17);
                        cursor.getString(18);
                        descText = cursor.getString(15);
                    }
                }
                // The cursor is closed before any dialog work, and the values it returned are
                // already copied out.
                cursor.close();
                // Falls back to AppSettings3.activeCrsCode when no row matched or column 15 is null.
                if (descText == null) {
                    descText = AppSettings3.activeCrsCode;
                }
                // The share text is built line by line. A name line, or "ID: x" when the name is
                // empty, comes first. Then come latitude/longitude, DMS, UTM and MGRS, then the
                // description label and CRS text on one line, then optional lines and the date.
                // For example, name "Well" with "1.5,2.5" starts "Well\nLatitude: 1.5 Longitude:
                // 2.5\n".
                StringBuffer shareBuffer = new StringBuffer();
                // Only the empty string falls back to the ID line here. Unlike the dialog title
                // below, a name of the text "null" is printed as a name.
                if (!"".equals(listActivity.pointName)) {
                    shareBuffer.append(listActivity.pointName);
                    shareBuffer.append("\n");
                } else {
                    shareBuffer.append("ID: ");
                    shareBuffer.append(listActivity.pointId);
                    shareBuffer.append("\n");
                }
                shareBuffer.append("Latitude: ");
                shareBuffer.append(listActivity.defaultLatitudeText);
                shareBuffer.append(" Longitude: ");
                shareBuffer.append(listActivity.defaultLongitudeText);
                shareBuffer.append("\nDMS: ");
                shareBuffer.append(placePickerText);
                shareBuffer.append("\nUTM: ");
                shareBuffer.append(shareText);
                shareBuffer.append("\nMGRS: ");
                shareBuffer.append(mgrsText);
                shareBuffer.append("\n");
                shareBuffer.append(descText);
                shareBuffer.append(" ");
                shareBuffer.append(crsText);
                shareBuffer.append("\n");
                double accuracyValue;
                // The Accuracy label is appended only after parsing succeeds, so text that is not
                // a number drops the whole line instead of leaving a half-written one. A valid
                // value is reformatted through CoordinateFormatter.formatNumber rather than
                // copied.
                if (!"".equals(additional)) {
                    try {
                        accuracyValue = Double.parseDouble(additional);
                        shareBuffer.append("Accuracy: ");
                        shareBuffer.append(CoordinateFormatter.formatNumber(accuracyValue));
                        shareBuffer.append(" m\n");
                    } catch (Exception ignore) {
                    }
                }
                // Elevation is copied as displayed, with no parsing, and only when non-empty.
                if (!"".equals(elevationText)) {
                    shareBuffer.append("Elevation: ");
                    shareBuffer.append(elevationText);
                    shareBuffer.append("\n");
                }
                if (!"".equals(listActivity.pointNote)) {
                    shareBuffer.append("Note: ");
                    shareBuffer.append(listActivity.pointNote);
                    shareBuffer.append("\n");
                }
                // photoPathText holds the ADDRESS view's text and prints as the Address line. The
                // Photo line below comes from database column 9 instead.
                if (!"".equals(photoPathText)) {
                    shareBuffer.append("Address: ");
                    shareBuffer.append(photoPathText);
                    shareBuffer.append("\n");
                }
                if (listActivity.photoPath != null) {
                    shareBuffer.append("Photo: ");
                    shareBuffer.append(listActivity.photoPath);
                    shareBuffer.append("\n");
                }
                // The DATE text is always appended, so an empty value still adds a blank line
                // before the URL.
                shareBuffer.append(timezoneText).append("\n");
                // The map URL uses the raw LATLONG text, so "1.5,2.5" gives
                // ".../maps/place/1.5,2.5". After a parse failure it uses "0,0".
                shareBuffer.append("URL: https://www.google.com/maps/place/").append(listActivity.defaultLatLong)
                        .append("\n");
                // The dialog is skipped while the activity is finishing, and the fields set above
                // are still updated.
                if (!listActivity.isFinishing()) {
                    Resources res = listActivity.getResources();
                    // The dialog's items come from this string array, and the chosen index goes to
                    // MarkerMenuClickListener.
                    String[] strings = res.getStringArray(R.array.menu_array_listActivity_new);
                    AlertDialog.Builder builder = new AlertDialog.Builder(listActivity);
                    String msg;
                    // Both an empty name and the text "null" produce a title of the point string
                    // followed by "ID " and the id, e.g. "ID 7".
                    if (listActivity.pointName.equals("") || listActivity.pointName.equals("null")) {
                        msg = new StringBuilder().append(listActivity.getString(R.string.point))
                                .append("ID " + listActivity.pointId).toString();
                    } else {
                        msg = new StringBuilder().append(listActivity.getString(R.string.point))
                                .append(listActivity.pointName).toString();
                    }
                    builder.setTitle(msg);
                    // The listener receives the row view, the address and elevation texts, the
                    // finished share buffer and the tapped position. The coordinates and ids stay
                    // only on the activity fields.
                    builder.setItems(strings, new MarkerMenuClickListener(this, view, photoPathText,
                            elevationText, shareBuffer, position));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else if (mode == 2) {
                ListMeasure3DActivity listMeasure3DActivity = (ListMeasure3DActivity) this.target;
                TextView textViewIDListMeasure = (TextView) view.findViewById(R.id.textViewIDListMeasure);
                TextView textViewTYPEListMeasure = (TextView) view.findViewById(R.id.textViewTYPEListMeasure);
                TextView textViewNameListMeasure = (TextView) view.findViewById(R.id.textViewNameListMeasure);
                TextView textViewRESULTListMeasure = (TextView) view.findViewById(R.id.textViewRESULTListMeasure);
                TextView textViewNOTEListMeasure = (TextView) view.findViewById(R.id.textViewNOTEListMeasure);
                // The fields are filled crosswise: the TYPE view goes to featureName, RESULT to
                // featureType and NOTE to featureNote. The code below relies on featureName
                // holding the object type and featureType holding the measured value.
                listMeasure3DActivity.featureId = textViewIDListMeasure.getText().toString();
                listMeasure3DActivity.projectName = textViewNameListMeasure.getText().toString();
                listMeasure3DActivity.featureName = textViewTYPEListMeasure.getText().toString();
                listMeasure3DActivity.featureType = textViewRESULTListMeasure.getText().toString();
                listMeasure3DActivity.featureNote = textViewNOTEListMeasure.getText().toString();
                // photoPath holds column 6 and is printed as "Photo:", and clearing it keeps a
                // missing row from showing the previous item's value. photo2Path and photo3Path
                // are not cleared and keep earlier values when no row matches.
                listMeasure3DActivity.photoPath = null;
                // Column 2 holds the geometry as WKT text. As with the photo columns, the last
                // matching row wins.
                String featureGeometry = null;
                WKTReader wktRead = new WKTReader();
                Cursor cursor = listMeasure3DActivity.database.queryRoute3dById(listMeasure3DActivity.featureId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        listMeasure3DActivity.photoPath = cursor.getString(6);
                        listMeasure3DActivity.photo2Path = cursor.getString(11);
                        listMeasure3DActivity.photo3Path = cursor.getString(12);
                        featureGeometry = cursor.getString(2);
                    }
                    // Only polygons get a perimeter: the WKT geometry is turned into LatLng points
                    // and measured with SphericalUtil. If the geometry is null or fails to parse,
                    // scaleFactor keeps whatever it held before, possibly from another item.
                    if (listMeasure3DActivity.featureName.equalsIgnoreCase("POLYGON")) {
                        if (featureGeometry != null) {
                            try {
                                // getCoordinates flattens the parsed geometry into one ordered
                                // array. Each point's x becomes the LatLng latitude and y the
                                // longitude.
                                Coordinate[] points = wktRead.read(featureGeometry).getCoordinates();
                                Stack<LatLng> stack = new Stack<LatLng>();
                                for (Coordinate point : points) {
                                    stack.push(new LatLng(point.x, point.y));
                                }
                                // computeLength sums the spherical distances between consecutive
                                // points, in meters. A WKT polygon ring repeats its first point at
                                // the end, so the closing edge is included. For example, a closed
                                // triangle of sides 3, 4 and 5 m gives 12. A Stack is used only as
                                // an ordered list.
                                listMeasure3DActivity.scaleFactor = SphericalUtil.computeLength(stack);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                cursor.close();
                // The status text gives name, type, then Area and Perimeter for polygons or Length
                // for any other type, then Note and an optional Photo line. It is handed to the
                // dialog listener.
                StringBuffer statusBuffer = new StringBuffer();
                if (listMeasure3DActivity.projectName != null) {
                    statusBuffer.append("Object Name: ");
                    statusBuffer.append(listMeasure3DActivity.projectName);
                    statusBuffer.append("\n");
                } else {
                    statusBuffer.append("Object ID: ");
                    statusBuffer.append(listMeasure3DActivity.featureId);
                    statusBuffer.append("\n");
                }
                statusBuffer.append("Object Type: ");
                statusBuffer.append(listMeasure3DActivity.featureName);
                statusBuffer.append("\n");
                // For polygons featureType is shown as Area and the perimeter computed above is
                // shown through formatLength. Other types show featureType as Length and ignore
                // scaleFactor.
                if (listMeasure3DActivity.featureName.equalsIgnoreCase("POLYGON")) {
                    statusBuffer.append("Area: ");
                    statusBuffer.append(listMeasure3DActivity.featureType);
                    statusBuffer.append("\n");
                    statusBuffer.append("Perimeter: ");
                    statusBuffer.append(CoordinateFormatter.formatLength(listMeasure3DActivity.scaleFactor));
                    statusBuffer.append("\n");
                } else {
                    statusBuffer.append("Length: ");
                    statusBuffer.append(listMeasure3DActivity.featureType);
                    statusBuffer.append("\n");
                }
                // The Note line is always written, even when the note text is empty.
                statusBuffer.append("Note: ");
                statusBuffer.append(listMeasure3DActivity.featureNote);
                statusBuffer.append("\n");
                if (listMeasure3DActivity.photoPath != null) {
                    statusBuffer.append("Photo: ");
                    statusBuffer.append(listMeasure3DActivity.photoPath);
                    statusBuffer.append("\n");
                }
                if (!listMeasure3DActivity.isFinishing()) {
                    Resources res = listMeasure3DActivity.getResources();
                    String[] strings = res.getStringArray(R.array.menu_array_listmeasureactivity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(listMeasure3DActivity);
                    // The title is the select_action_id string with the feature id appended
                    // directly, with no separator added here.
                    builder.setTitle(listMeasure3DActivity.getString(R.string.select_action_id) + listMeasure3DActivity.featureId);
                    // MeasureDialogClickListener2 gets the assembled status text and the tapped
                    // position, and reads no other state from this method.
                    builder.setItems(strings, new MeasureDialogClickListener2(this, statusBuffer, position));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            } else if (mode == 3) {
                ListRecycleMeasureActivity listRecycleMeasureActivity = (ListRecycleMeasureActivity) this.target;
                // This screen reads only the id from the row and shares textViewIDListMeasure with
                // the mode 2 layout.
                TextView idTextView = (TextView) view.findViewById(R.id.textViewIDListMeasure);
                listRecycleMeasureActivity.recordId = idTextView.getText().toString();
                listRecycleMeasureActivity.photoPath = null;
                // Looks up the backup table directly, and the last matching row wins. Only
                // photoPath is cleared first, so photo2Path and photo3Path keep earlier values
                // when the id is not found.
                Cursor cursor2 = listRecycleMeasureActivity.dbHelper.getWritableDatabase()
                        .rawQuery("SELECT * FROM route_3d_feature_backup WHERE id = ?",
                                new String[]{listRecycleMeasureActivity.recordId});
                if (cursor2.getCount() != 0) {
                    while (cursor2.moveToNext()) {
                        listRecycleMeasureActivity.photoPath = cursor2.getString(6);
                        listRecycleMeasureActivity.photo2Path = cursor2.getString(11);
                        listRecycleMeasureActivity.photo3Path = cursor2.getString(12);
                    }
                }
                cursor2.close();
                if (!listRecycleMeasureActivity.isFinishing()) {
                    Resources res = listRecycleMeasureActivity.getResources();
                    String[] strings = res.getStringArray(R.array.menu_array_list_recycle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(listRecycleMeasureActivity);
                    // Modes 3, 4 and 5 share DialogClickHandler4 and tell it apart by the byte: 0
                    // here, 1 for points and 2 for routes. Modes 3 and 4 set no title.
                    builder.setItems(strings, new DialogClickHandler4(this, position, (byte) 0));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else if (mode == 4) {
                ListRecyclePointActivity listRecyclePointActivity = (ListRecyclePointActivity) this.target;
                TextView idTextView = (TextView) view.findViewById(R.id.textViewID);
                TextView latLongTextView = (TextView) view.findViewById(R.id.textViewLATLONG);
                listRecyclePointActivity.pointId = idTextView.getText().toString();
                try {
                    String latLongText = latLongTextView.getText().toString();
                    // The split works as in mode 1, keeping text as strings, so "12.5,-3.25" gives
                    // "12.5" and "-3.25". On failure both fields become "0.0" and a toast is
                    // shown.
                    String[] latLongSplit = latLongText.split(",");
                    listRecyclePointActivity.latitude = latLongSplit[0];
                    listRecyclePointActivity.longitude = latLongSplit[1];
                } catch (Exception ignore) {
                    listRecyclePointActivity.latitude = "0.0";
                    listRecyclePointActivity.longitude = "0.0";
                    Toast.makeText(listRecyclePointActivity, "Error, failed to read coordinates data..", Toast.LENGTH_SHORT).show();
                }
                // Only photoPath is cleared before the query. photo2Path and photo3Path keep
                // earlier values when no row matches.
                listRecyclePointActivity.photoPath = null;
                SQLiteDatabase database = listRecyclePointActivity.dbHelper.getWritableDatabase();
                String[] selectionArgs = {listRecyclePointActivity.pointId};
                // The point backup table is read with the same column indices as mode 1's
                // coordinate lookup: 9 for photoPath, and 17 and 18 for photo2Path and photo3Path.
                Cursor cursor2 = database.rawQuery("SELECT * FROM coordinate_table_backup WHERE id = ?", selectionArgs);
                if (cursor2.getCount() != 0) {
                    while (cursor2.moveToNext()) {
                        listRecyclePointActivity.photoPath = cursor2.getString(9);
                        listRecyclePointActivity.photo2Path = cursor2.getString(17);
                        listRecyclePointActivity.photo3Path = cursor2.getString(18);
                    }
                }
                cursor2.close();
                if (!listRecyclePointActivity.isFinishing()) {
                    Resources res = listRecyclePointActivity.getResources();
                    String[] strings = res.getStringArray(R.array.menu_array_list_recycle);
                    AlertDialog.Builder builder = new AlertDialog.Builder(listRecyclePointActivity);
                    builder.setItems(strings, new DialogClickHandler4(this, position, (byte) 1));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else if (mode == 5) {
                ListRoute listRoute = (ListRoute) this.target;
                TextView textViewID = (TextView) view.findViewById(R.id.textViewIDListRoute);
                TextView textViewName = (TextView) view.findViewById(R.id.textViewNameListRoute);
                TextView textViewRESULT = (TextView) view.findViewById(R.id.textViewRESULTListRoute);
                TextView textViewNOTE = (TextView) view.findViewById(R.id.textViewNOTEListRoute);
                // routeId, pendingName and pendingNote come straight from the row. The RESULT text
                // is read but not stored.
                listRoute.routeId = textViewID.getText().toString();
                listRoute.pendingName = textViewName.getText().toString();
                textViewRESULT.getText().toString();
                listRoute.pendingNote = textViewNOTE.getText().toString();
                // pendingPath is cleared first, so a route with no row ends up null instead of
                // keeping the previous route's column 6 value.
                listRoute.pendingPath = null;
                Cursor cursor = listRoute.dbHelper.queryRouteById(listRoute.routeId);
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        listRoute.pendingPath = cursor.getString(6);
                    }
                }
                cursor.close();
                // The menu array is loaded before the isFinishing check, unlike the other
                // branches, and is simply unused when no dialog is shown.
                String[] menu = listRoute.getResources().getStringArray(R.array.menu_array_route_list);
                if (!listRoute.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(listRoute);
                    if (listRoute.pendingName == null) {
                        builder.setTitle(listRoute.getString(R.string.route));
                    } else {
                        // A named route gets the route string followed by the name in parentheses,
                        // so the name "Trail" appends " (Trail)".
                        builder.setTitle(new StringBuilder().append(listRoute.getString(R.string.route)).append(" (").append(listRoute.pendingName).append(")").toString());
                    }
                    // DialogClickHandler4 with byte 2 handles the route menu. The route's id,
                    // name, note and path are available only through the ListRoute fields set
                    // above.
                    builder.setItems(menu, new DialogClickHandler4(this, position, (byte) 2));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
        }
    }
}
