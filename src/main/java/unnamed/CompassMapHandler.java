/*
 * Reacts to clicks on the compass map's polygons, polylines and markers, and to the colour picker.
 * A shape click turns the shape's z-index into a record id, usually looks up its name in the map's
 * survey database, and opens an action dialog whose item listener receives the id. Marker clicks
 * show messages or a point dialog. Dialogs appear only while the activity is not finishing. A
 * chosen colour is stored on the map, saved to preferences, and the bearing line is redrawn.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

/**
 * One listener serving several map callbacks. kind selects the branch in onPolylineClick and
 * onMarkerClick.
 */
public final class CompassMapHandler implements GoogleMap.OnPolygonClickListener, GoogleMap.OnMarkerClickListener, ColorPickerCallback, GoogleMap.OnPolylineClickListener
{
    public final byte kind;
    public final CompassMap map;

    public CompassMapHandler(CompassMap map, byte kind)
    {
        this.kind = kind;
        this.map = map;
    }

    /**
     * The z-index carries the record id, and only values that round above 0 are handled; for
     * example, 4.6 becomes "5", while 0.3 becomes "0" and is ignored.
     */
    @Override
    public final void onPolygonClick(Polygon event)
    {
        int value = Math.round(event.getZIndex());
        String selectID = String.valueOf(value);
        if (value > 0)
        {
            CompassMap map = this.map;
            // searchTerm is set on the map before the query and read back for the listener below.
            map.searchTerm = selectID;
            SurveyDatabaseHelper myDBHelper = map.dbHelper;
            Cursor cursor = myDBHelper.queryRoute3dById(selectID);
            String name = null;
            if (cursor.getCount() != 0)
            {
                // With several matching rows the last row's column 7 wins; an empty result leaves
                // the name null.
                while (cursor.moveToNext())
                {
                    name = cursor.getString(7);
                }
            }

            cursor.close();
            String searchTerm = map.searchTerm;
            if (!map.isFinishing())
            {
                android.content.res.Resources resources = map.getResources();
                String[] items = resources.getStringArray(R.array.menu_array_on_Polygon_click_dialog_Compass_Map);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(map);
                // A missing name, an empty one or the literal text "null" falls back to the bare
                // title.
                if (name != null && !name.equals("") && !name.equals("null"))
                {
                    StringBuilder title = new StringBuilder();
                    title.append(map.getString(R.string.poly));
                    title.append(" (");
                    title.append(name);
                    Lists.setDialogTitle(title, ")", builder);
                } else {
                    builder.setTitle(map.getString(R.string.poly));
                }

                // Byte kind 3 sets this listener apart from the line (2) and contour (0) listeners
                // built below.
                MenuItemClickListener listener = new MenuItemClickListener(map, searchTerm, (byte) 3);
                builder.setItems(items, listener);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    @Override
    public final void onPolylineClick(Polyline args)
    {
        switch (kind)
        {
            // Route lines: the id is the z-index truncated, not rounded, so 2.7 gives "2" here but
            // "3" in case 5. searchTerm is also set even when the value is not positive.
            case 0:
            {
                float value = args.getZIndex();
                String selectID = String.valueOf((int) value);
                CompassMap routeMap = this.map;
                routeMap.searchTerm = selectID;
                if (value > 0.0F)
                {
                    Cursor cursor = routeMap.dbHelper.queryRouteById(selectID);
                    String funcGroupName = null;
                    String routeName = null;
                    String routeAttribute = null;
                    if (cursor.getCount() != 0)
                    {
                        // Last row wins: group from column 4, name from column 7, attribute from
                        // column 8.
                        while (cursor.moveToNext())
                        {
                            funcGroupName = cursor.getString(4);
                            routeName = cursor.getString(7);
                            routeAttribute = cursor.getString(8);
                        }
                    }

                    cursor.close();
                    String searchTerm = routeMap.searchTerm;
                    if (!routeMap.isFinishing())
                    {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(routeMap);
                        String[] items = routeMap.getResources().getStringArray(R.array.menu_array_on_route_click_dialog_compass_map);
                        // Only a null name falls back to the bare title; unlike the polygon and
                        // line branches, empty text or "null" still takes the named-title path.
                        if (routeName == null)
                        {
                            builder.setTitle(routeMap.getString(R.string.route));
                        } else {
                            StringBuilder title = new StringBuilder();
                            title.append(routeMap.getString(R.string.route));
                            title.append(" (");
                            title.append(routeName);
                            Lists.setDialogTitle(title, ")", builder);
                        }

                        // Besides the id, the listener receives the route's name, group and
                        // attribute.
                        ScaleDialogOkListener listener = new ScaleDialogOkListener(routeMap, searchTerm, routeName, funcGroupName, routeAttribute, (byte) 2);
                        builder.setItems(items, listener);
                        android.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                return;
            }

            // Case 1 ignores which line was clicked and opens the width dialog.
            case 1:
            {
                CompassMap lineMap = this.map;
                lineMap.showLineWidthDialog();
                return;
            }

            // 3D lines use the same lookup as polygons through queryRoute3dById, with the line
            // menu and title.
            case 5:
            {
                final int value = Math.round(args.getZIndex());
                final String selectID = String.valueOf(value);
                if (value > 0)
                {
                    CompassMap lineMap = this.map;
                    lineMap.searchTerm = selectID;
                    Cursor cursor = lineMap.dbHelper.queryRoute3dById(selectID);
                    String name = null;
                    if (cursor.getCount() != 0)
                    {
                        while (cursor.moveToNext())
                        {
                            name = cursor.getString(7);
                        }
                    }
                    cursor.close();
                    final String searchTerm = lineMap.searchTerm;
                    if (!lineMap.isFinishing())
                    {
                        android.content.res.Resources resources = lineMap.getResources();
                        String[] items = resources.getStringArray(R.array.menu_array_on_Linear_click_dialog_Compass_Map);
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(lineMap);
                        if (name != null && !name.equals("") && !name.equals("null"))
                        {
                            StringBuilder title = new StringBuilder();
                            title.append(lineMap.getString(R.string.line));
                            title.append(" (");
                            title.append(name);
                            Lists.setDialogTitle(title, ")", builder);
                        } else {
                            builder.setTitle(lineMap.getString(R.string.line));
                        }

                        MenuItemClickListener listener = new MenuItemClickListener(lineMap, searchTerm, (byte) 2);
                        builder.setItems(items, listener);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                return;
            }

            // Contour lines, and any kind not listed, skip the database lookup: the map's
            // searchTerm is left unchanged and the id goes straight to the listener.
            default:
            {
                int value = Math.round(args.getZIndex());
                String selectID = String.valueOf(value);
                if (value > 0)
                {
                    CompassMap contourMap = this.map;
                    if (!contourMap.isFinishing())
                    {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(contourMap);
                        String[] items = contourMap.getResources().getStringArray(R.array.menu_array_contour_click_measure);
                        builder.setTitle(contourMap.getString(R.string.contour));
                        MenuItemClickListener listener = new MenuItemClickListener(contourMap, selectID, (byte) 0);
                        builder.setItems(items, listener);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
                return;
            }
        }
    }

    /**
     * Every branch returns true, which tells GoogleMap the click was consumed, so its default
     * marker behaviour of centering the camera and opening the info window does not run.
     */
    @Override
    public final boolean onMarkerClick(Marker args)
    {
        switch (kind)
        {
            // Kinds 3 and 7 behave the same, showing the marker title as a direction.
            case 3:
            {
                CompassMap map = this.map;
                if (args.getTitle() != null)
                {
                    StringBuilder text = new StringBuilder();
                    text.append("Direction: ");
                    text.append(args.getTitle());
                    map.showErrorDialog(text.toString());
                }

                return true;
            }

            case 2:
            {
                CompassMap map = this.map;
                map.showLineWidthDialog();
                return true;
            }

            // The marker title is used as a coordinate id, and the last matching row supplies the
            // group (column 5) and attribute (column 12). The point dialog opens even when no row
            // matches, with both values null.
            case 6:
            {
                CompassMap map = this.map;
                String funcGroupName = null;
                String attribute = null;

                if (args.getTitle() != null)
                {
                    String text = args.getTitle();

                    Cursor cursor = map.pointDatabase.queryCoordinateById(text);
                    if (cursor.getCount() != 0)
                    {
                        while (cursor.moveToNext())
                        {
                            funcGroupName = cursor.getString(5);
                            attribute = cursor.getString(12);
                        }
                    }

                    cursor.close();
                    map.showPointDialog(text, funcGroupName, attribute);
                }
                return true;
            }

            case 7:
            {
                CompassMap map = this.map;
                if (args.getTitle() != null)
                {
                    StringBuilder text = new StringBuilder();
                    text.append("Direction: ");
                    text.append(args.getTitle());
                    map.showErrorDialog(text.toString());
                }

                return true;
            }

            // Any other kind shows only a drag hint, and only for markers that have a title.
            default:
            {
                CompassMap map = this.map;
                if (args.getTitle() != null)
                {
                    String text = map.getString(R.string.click_hold_and_drag_to_move_this_marker);
                    map.showErrorDialog(text);
                }

                return true;
            }
        }
    }

    /**
     * Each ARGB component is stored separately and also saved as "a,r,g,b" under
     * targetLineLineColorValue; for example, 0xFF336699 saves "255,51,102,153". apply() writes
     * asynchronously, and the bearing line is then redrawn from the current position to the
     * target.
     */
    @Override
    public final void onColorChosen(int color)
    {
        int alpha = Color.alpha(color);
        CompassMap map = this.map;
        map.targetLineAlpha = alpha;
        map.targetLineRed = Color.red(color);
        map.targetLineGreen = Color.green(color);
        map.targetLineBlue = Color.blue(color);
        String colorValue = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
        SharedPreferences sharedPrefs = map.preferences;
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("targetLineLineColorValue", colorValue);
        editor.apply();
        map.updateBearingLine(map.posLat, map.posLng, map.targetLat, map.targetLng);
    }
}
