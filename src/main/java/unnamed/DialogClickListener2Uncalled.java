/*
 * Handles dialog clicks for three types, chosen by the byte passed to the constructor: type 0
 * starts the TIN or gridding screen based on the tapped item, type 1 opens the data-name options
 * dialog of a MapsGpsActivity, and type 17 starts contour editing in an OverlayActivity. The type
 * also sets which class data must be. Each branch casts data when it runs, so a mismatched object
 * throws ClassCastException only on click.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Point;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRecycleMeasureActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompass;
import info.evdeza.utmgeomap.TargetCompassMap;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Stack;

/** The types of {@link DialogClickListener2} that no caller passes, kept out of the build. */
final public class DialogClickListener2Uncalled implements DialogInterface.OnClickListener {
    /**
     * data must be a BaseActivity for types 0 and 1 and a StartEditListener for type 17.
     */
    public final byte type;public final Object data;public DialogClickListener2Uncalled(Object data, byte type) {
        super();
        this.type = type;this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any type other than 0, 1 or 17 matches no case, so the click does nothing and the dialog
        // is not dismissed.
        switch (type) {
            case 0: {
                Context activity = ((BaseActivity) data).activity;
                dialog.dismiss();
                // which 0 opens the TIN view, and which 1 opens gridding with source "point". Any
                // other value only dismisses.
                if (which == 0) {
                    activity.startActivity(new Intent(activity, TINActivity.class));
                }

                if (which == 1) {
                    Intent intent = new Intent(activity, GriddingActivity.class);
                    intent.putExtra("source", "point");
                    activity.startActivity(intent);
                }

                break;
            }
            case 1: {
                dialog.dismiss();
                // The dialog is dismissed first, so it is closed before showDataNameOptionsDialog
                // opens the next one.
                MapsGpsActivity activity = ((BaseActivity) data).activity;
                activity.showDataNameOptionsDialog();
                break;
            }
            case 17: {
                dialog.dismiss();
                StartEditListener listener = (StartEditListener) data;
                OverlayActivity activity = (OverlayActivity) listener.activity;
                // Measurements are cleared before editing starts, so the contour editor begins
                // from an empty state.
                activity.resetMeasurements();
                // featureId comes from the listener created with this dialog, so editing targets
                // the feature chosen when the dialog was built, not one picked later.
                activity.startEditingContour(listener.featureId);
                break;
            }
        }
    }
}
