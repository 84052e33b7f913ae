/*
 * Saves the watermark dialog's choices when OK is tapped. The five checkbox states go into the
 * AppSettings3 fields and into the private "myPref" preferences, along with the chosen logo URI if
 * there is one, and then the dialog closes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * OK of WatermarkDialogFragment: keeps the detail boxes (UTM, MGRS, CRS, geometry type, notes) and
 * the picked logo in the settings, then closes the dialog.
 */
public final class WatermarkOkListener implements View.OnClickListener {
    /**
     * Provides the context for the preferences, the logo URI the user picked, and the dialog that
     * closes after saving.
     */
    public final WatermarkDialogFragment fragment;
    public final CheckBox utm, mgrs, crs, geometryType, notes;

    public WatermarkOkListener(WatermarkDialogFragment fragment, CheckBox utm, CheckBox mgrs, CheckBox crs, CheckBox geometryType, CheckBox notes) {
        this.fragment = fragment;
        this.utm = utm;
        this.mgrs = mgrs;
        this.crs = crs;
        this.geometryType = geometryType;
        this.notes = notes;
    }

    @Override
    public final void onClick(View view) {
        // The in-memory settings are updated first, and the editor then stores the same values, so
        // both agree once apply runs.
        AppSettings3.showWatermarkUtm = utm.isChecked();
        AppSettings3.showWatermarkMgrs = mgrs.isChecked();
        AppSettings3.showWatermarkCrs = crs.isChecked();
        AppSettings3.showWatermarkGeometryType = geometryType.isChecked();
        AppSettings3.showWatermarkNotes = notes.isChecked();
        SharedPreferences.Editor editor = fragment.requireContext().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isShowWaterMarkUTMValue", AppSettings3.showWatermarkUtm);
        editor.putBoolean("isShowWaterMarkMGRSValue", AppSettings3.showWatermarkMgrs);
        editor.putBoolean("isShowWaterMarkCRSValue", AppSettings3.showWatermarkCrs);
        editor.putBoolean("isShowWaterMarkLinearGeometryTypeValue", AppSettings3.showWatermarkGeometryType);
        editor.putBoolean("isShowWaterMarkLinearNotesValue", AppSettings3.showWatermarkNotes);
        // With no new logo picked, the stored logo entry is left as it was.
        if (fragment.selectedUri != null) {
            AppSettings3.customWatermarkIcon = fragment.selectedUri;
            editor.putString("customWatermarkIconValue", fragment.selectedUri.toString());
        }
        // apply queues the write in the background rather than blocking the click handler.
        editor.apply();
        fragment.dismiss();
    }
}
