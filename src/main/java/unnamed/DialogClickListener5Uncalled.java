package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

// The TIN screen's kind 4 of DialogClickListener5 (comparison CRS) and its constructor; no caller in
// the app passes them. Moved here from DialogClickListener5.java and kept
// out of the build.
class DialogClickListener5Uncalled {
    public byte kind;
    public KeyEvent.Callback owner;
    public Object firstArg;
    public Object secondArg;

    /**
     * Always kind 4, which reaches the default branch. The string goes into firstArg and the
     * EditText into secondArg, the reverse of the parameter order, because the default branch
     * reads them that way.
     */
    public DialogClickListener5Uncalled(TINActivity tINActivity, EditText editText, String str) {
        this.kind = (byte) 4;
        this.owner = tINActivity;
        this.firstArg = str;
        this.secondArg = editText;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            default: {
                // CRS entered for the comparison surface
                TINActivity tINActivity122 = (TINActivity) this.owner;
                EditText editText2 = (EditText) this.secondArg;
                String str10 = (String) this.firstArg;
                // Locale.US keeps upper-casing independent of the device language. Bare digits
                // become EPSG codes; for example, "32750" becomes "EPSG:32750". Unlike the other
                // branches, this one never calls dismiss().
                String uc = editText2.getText().toString().trim().toUpperCase(Locale.US);
                if (uc.matches("\\d+")) {
                    uc = "EPSG:".concat(uc);
                }
                try {
                    // Lookup serves only as validation. Any exception clears the imported
                    // comparison source, marks it not loaded, resets the hint and reports the code
                    // entered.
                    tINActivity122.crsFactory.getCRS(uc);
                    tINActivity122.comparisonName = uc;
                    tINActivity122.comparisonText.setText(tINActivity122.getString(R.string.comparison_surface_) + " " + str10 + " (" + uc + ")");
                } catch (Exception unused3) {
                    tINActivity122.importUri = null;
                    tINActivity122.comparisonLoaded = false;
                    tINActivity122.comparisonText.setText(tINActivity122.getString(R.string.comparison_surface_hint));
                    tINActivity122.showMessage(tINActivity122.getString(R.string.error_) + " " + uc);
                }
                return;
            }
        }
    }
}
