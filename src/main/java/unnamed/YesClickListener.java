package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Polygon;

import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

/**
 * Kind 4: the "select file format" list (0 KML, 1 DXF) of the record MapsGpsActivity stored in
 * exportFilePath; it chooses the way ExportFormatListener kind 1 does. Kind 18: the yes button of
 * HoleInsideListener's "delete holes" confirmation; the polygon of its featureId loses its holes.
 */
public final class YesClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public YesClickListener(MapsGpsActivity activity, byte kind) {
        this.target = activity;
        this.kind = kind;
    }

    public YesClickListener(HoleInsideListener listener, byte kind) {
        this.target = listener;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 4: {
                MapsGpsActivity activity = (MapsGpsActivity) this.target;
                new ExportFormatListener(activity, activity.exportFilePath, (byte) 1).onClick(dialog, which);
                return;
            }
            case 18: {
                dialog.dismiss();
                HoleInsideListener listener = (HoleInsideListener) this.target;
                deleteHoles(listener.activity, listener.featureId);
                return;
            }
            default:
                dialog.dismiss();
        }
    }

    /** Keeps only the outer ring of each polygon of the feature id and saves it with its new area. */
    private static void deleteHoles(OverlayActivity activity, String featureId) {
        Cursor cursor = activity.dbHelper.queryRoute3dById(featureId);
        Geometry geometry = null;
        if (cursor.moveToNext()) {
            try {
                geometry = activity.geometryReader.read(cursor.getString(2));
            } catch (Exception e) {
                // an unreadable feature is left as it is
            }
        }
        cursor.close();
        if (geometry == null) {
            ToastHelper.showToast(activity, R.string.failed, activity, 0);
            return;
        }
        Polygon[] shells = new Polygon[geometry.getNumGeometries()];
        for (int i = 0; i < shells.length; i++) {
            Geometry part = geometry.getGeometryN(i);
            if (!(part instanceof Polygon)) {
                return;
            }
            shells[i] = activity.geometryFactory.createPolygon(((Polygon) part).getExteriorRing().getCoordinates());
        }
        Geometry result = shells.length == 1 ? shells[0] : activity.geometryFactory.createMultiPolygon(shells);
        activity.dbHelper.updateRoute3dCoordResult(featureId, result.toText(), activity.measurementOf(result));
        activity.refreshOverlay();
        ToastHelper.showToast(activity, R.string.finish, activity, 0);
    }
}
