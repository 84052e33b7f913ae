package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import org.locationtech.jts.geom.Geometry;

import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.R;

/**
 * Answers KMLActivity's "last data not yet saved" question on leaving: kind 1 (yes) saves the
 * trace and closes the screen once it is saved, kind 0 (no) closes the screen without saving.
 * Built with the contour smart selector's DialogClickHandler2 (its primary is the boundary
 * polygon's id, its host the ContourActivity), kinds are: 10 (yes to the delete confirmation)
 * deletes the contour parts inside (or outside) the boundary; 12 (yes to "last data not yet
 * saved") saves the new contours and opens the export, 11 (no) opens the export without saving.
 */
public final class SaveChoiceListener implements DialogInterface.OnClickListener {
    public final KMLActivity activity;
    public final DialogClickHandler2 handler;
    public final byte kind;

    public SaveChoiceListener(KMLActivity activity, byte kind) {
        this.activity = activity;
        this.handler = null;
        this.kind = kind;
    }

    /** The contour kinds 0 to 2 are kept apart from KMLActivity's by adding 10. */
    public SaveChoiceListener(DialogClickHandler2 handler, byte kind) {
        this.activity = null;
        this.handler = handler;
        this.kind = (byte) (kind + 10);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (this.kind) {
            case 1:
                this.activity.saveData();
                // A save that succeeds clears the trace; otherwise the screen stays open.
                if (this.activity.pointStack.isEmpty()) {
                    this.activity.finish();
                }
                return;
            case 10:
                deleteInBoundary((ContourActivity) this.handler.host, (String) this.handler.primary);
                return;
            case 11:
            case 12: {
                ContourActivity contourActivity = (ContourActivity) this.handler.host;
                if (this.kind == 12) {
                    contourActivity.saveContourResults();
                }
                contourActivity.lastSearch = (String) this.handler.primary;
                contourActivity.showFileFormatDialog();
                return;
            }
            default:
                this.activity.finish();
        }
    }

    /**
     * Replaces the project's saved contours with what is left of them once the parts inside the
     * boundary polygon featureId (outside it when insideBoundary is off) are cut away.
     */
    private static void deleteInBoundary(ContourActivity contourActivity, String featureId) {
        Geometry boundary = null;
        Cursor boundaryCursor = contourActivity.contourDb.queryRoute3dById(featureId);
        while (boundaryCursor.moveToNext()) {
            try {
                boundary = contourActivity.wktReader.read(boundaryCursor.getString(2));
            } catch (Exception e) {
                // the last readable row is the boundary
            }
        }
        boundaryCursor.close();
        if (boundary == null) {
            ToastHelper.showToast(contourActivity, R.string.no_contour_data, contourActivity, Toast.LENGTH_SHORT);
            return;
        }
        Cursor contours = contourActivity.contourDb.queryContourSavesByProject();
        if (contours.getCount() == 0) {
            contours.close();
            ToastHelper.showToast(contourActivity, R.string.no_contour_data, contourActivity, Toast.LENGTH_SHORT);
            return;
        }
        while (contours.moveToNext()) {
            try {
                Geometry line = contourActivity.wktReader.read(contours.getString(2));
                Geometry rest = contourActivity.insideBoundary ? line.difference(boundary) : line.intersection(boundary);
            } catch (Exception e) {
                contours.close();
                ToastHelper.showToast(contourActivity, R.string.error_read_linear_data, contourActivity, Toast.LENGTH_SHORT);
                return;
            }
        }
        contours.moveToPosition(-1);
        while (contours.moveToNext()) {
            contourActivity.pointLabel = contours.getString(3);
            contourActivity.pointNote = contours.getString(4);
            contourActivity.pointColor = contours.getString(5);
            contourActivity.pointWidth = contours.getString(6);
            try {
                Geometry line = contourActivity.wktReader.read(contours.getString(2));
                Geometry rest = contourActivity.insideBoundary ? line.difference(boundary) : line.intersection(boundary);
                for (int i = 0; i < rest.getNumGeometries(); i++) {
                    if (!rest.getGeometryN(i).isEmpty()) {
                        contourActivity.saveGeometry(rest.getGeometryN(i));
                    }
                }
            } catch (Exception e) {
                // every contour was already read and cut once above
            }
        }
        contours.close();
        contourActivity.contourDb.deleteContourSavesByProject();
        contourActivity.saveContourResults();
        contourActivity.refreshAll();
    }
}
