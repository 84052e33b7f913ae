package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.registry.EPSGRegistry;

/**
 * The coordinate reference system menu that the main screen's CRS card and GpsActivity's CRS
 * action open, and its "enter an EPSG code" dialog.
 */
public final class CrsDialogs {
    /**
     * The CRS menu items, in the order ClickDispatcher mode 1 handles them.
     */
    private static final String[] CRS_MENU = {
            "Reset to WGS 84 (EPSG:4326)",
            "Worldwide CRS list",
            "Enter EPSG code",
            "Custom WKT",
            "Active CRS",
            "CRS to CRS",
            "Help"
    };

    private CrsDialogs() {
    }

    /**
     * Shows the CRS menu. The choice is handled by ClickDispatcher mode 1 with an editor of
     * "myPref".
     */
    public static void openCrsDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.coordinate_reference_system));
        builder.setItems(CRS_MENU, new ClickDispatcher(editor, activity, (byte) 1));
        builder.create().show();
    }

    /**
     * Asks for an EPSG code (the number alone or "EPSG:" and the number). A code the EPSG
     * registry knows becomes the active CRS and is saved to "myPref" under CRSValue, and the
     * custom WKT is switched off; an unknown code only shows a message.
     */
    public static void resolve(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_file_name, null);
        EditText codeInput = view.findViewById(R.id.editText_file_name_dialog);
        codeInput.setText(AppSettings3.activeCrsCode);
        codeInput.setHint(context.getString(R.string.epsg_sample));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle(context.getString(R.string.coordinate_reference_system));
        builder.setMessage(context.getString(R.string.crs_content));
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            String code = codeInput.getText().toString().trim().toUpperCase();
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
                Toast.makeText(context, context.getString(R.string.wrong_crs_code), Toast.LENGTH_SHORT).show();
                return;
            }
            AppSettings3.activeCrsCode = code;
            AppSettings3.useCustomPrj = false;
            SharedPreferences.Editor editor = context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
            editor.putString("CRSValue", code);
            editor.putBoolean("isWKTValue", false);
            editor.apply();
            Toast.makeText(context, context.getString(R.string.your_active_crs_is) + code + " (" + crs.getName() + ")", Toast.LENGTH_SHORT).show();
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DismissDialogClickListener((byte) 12));
        builder.create().show();
    }
}
