package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.R;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.registry.EPSGRegistry;

/**
 * OK of CRSToCRSKt's CRS code dialog. The typed code (the number alone or "EPSG:" and the number)
 * becomes the screen's source or target CRS when the EPSG registry knows it, and is kept in
 * "myPref" (sourceCRSCodeValue or targetCRSCodeValue); an unknown code only shows a message.
 */
public final class CrsCodeDialogListener implements DialogInterface.OnClickListener {
    public final EditText codeInput;
    public final CRSToCRSKt activity;
    public final boolean isSource;

    public CrsCodeDialogListener(EditText codeInput, CRSToCRSKt activity, boolean isSource) {
        this.codeInput = codeInput;
        this.activity = activity;
        this.isSource = isSource;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CRSToCRSKt activity = this.activity;
        String code = this.codeInput.getText().toString().trim().toUpperCase();
        if (!code.startsWith("EPSG:")) {
            code = "EPSG:" + code;
        }
        CoordinateReferenceSystem crs;
        try {
            CRSFactory factory = new CRSFactory();
            factory.getRegistryManager().addRegistry(new EPSGRegistry());
            crs = factory.getCRS(code);
        } catch (Exception e) {
            crs = null;
        }
        if (crs == null) {
            Toast.makeText(activity, activity.getString(R.string.wrong_crs_code), Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = activity.preferences.edit();
        if (this.isSource) {
            activity.sourceCrsCode = code;
            activity.sourceCrsCodeText.setText(code);
            activity.sourceCrsNameText.setText(crs.getName());
            editor.putString("sourceCRSCodeValue", code);
        } else {
            activity.targetCrsCode = code;
            activity.targetCrsCodeText.setText(code);
            activity.targetCrsNameText.setText(crs.getName());
            editor.putString("targetCRSCodeValue", code);
        }
        editor.apply();
    }
}
