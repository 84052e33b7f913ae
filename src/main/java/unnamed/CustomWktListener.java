package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;

/**
 * "Set as CRS" of the custom WKT dialog in the main screen's CRS menu (kind 2). Valid WKT becomes
 * the active CRS and is saved to "myPref" under WKTValue, with isWKTValue set; empty text only
 * shows a toast, and text that is not a supported WKT shows a warning and changes nothing.
 */
public final class CustomWktListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final EditText wktInput;
    public final Context context;
    public final SharedPreferences.Editor editor;

    public CustomWktListener(EditText wktInput, Context context, SharedPreferences.Editor editor, byte kind) {
        this.kind = kind;
        this.wktInput = wktInput;
        this.context = context;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 2: {
                Context context = this.context;
                dialogInterface.dismiss();
                if (this.wktInput.getText().length() == 0) {
                    Toast.makeText(context, context.getString(R.string.crs_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                String wkt = this.wktInput.getText().toString();
                if (WktValidator.isValidWkt(wkt)) {
                    AppSettings3.customPrjText = wkt;
                    AppSettings3.useCustomPrj = true;
                    this.editor.putString("WKTValue", wkt);
                    this.editor.putBoolean("isWKTValue", true);
                    this.editor.apply();
                    Toast.makeText(context, context.getString(R.string.your_active_crs_is) + "Custom WKT", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.warning));
                    builder.setMessage(context.getString(R.string.unsupported_crs_codes));
                    builder.setPositiveButton(context.getString(R.string.ok), new DismissDialogClickListener((byte) 13));
                    builder.create().show();
                }
                return;
            }
            default:
                return;
        }
    }
}
