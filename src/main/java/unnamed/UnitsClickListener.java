package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import info.evdeza.utmgeomap.R;

/**
 * Units button of the contour info dialogs (ContourDialogListener2, info menu). Kind 0 lets the
 * user pick the area unit, kind 1 the length unit. The pick (kinds 2 and 3) is stored in
 * AppSettings3 and in the settings under the keys MainActivity reads at start, then the area or
 * perimeter dialog opens again in the new unit: the info menu's listener is called with its item
 * 1 (area) or 2 (perimeter). The dialogs are built on the clicked dialog's context.
 */
public final class UnitsClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final byte kind;

    public UnitsClickListener(DialogInterface.OnClickListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = ((Dialog) dialog).getContext();
        switch (kind) {
            case 0:
            case 1: {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.select_units));
                // The item order follows the unit codes of CoordinateFormatter.formatArea and
                // formatLength.
                if (kind == 0) {
                    String[] items = {"Meter\u00B2", "Kilometer\u00B2", "Miles\u00B2", "Yard\u00B2", "Feet\u00B2", "Hectare", "Acre"};
                    builder.setSingleChoiceItems(items, AppSettings3.areaUnits, new UnitsClickListener(listener, (byte) 2));
                } else {
                    String[] items = {"Meter", "Kilometer", "Miles", "Nautical Miles", "Yard", "Feet"};
                    builder.setSingleChoiceItems(items, AppSettings3.distanceUnits, new UnitsClickListener(listener, (byte) 3));
                }
                DialogUtils.showDialog(builder, true);
                return;
            }
            case 2:
            case 3: {
                SharedPreferences.Editor editor = context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit();
                if (kind == 2) {
                    AppSettings3.areaUnits = which;
                    editor.putInt("areaUnitsValue", which);
                } else {
                    AppSettings3.distanceUnits = which;
                    editor.putInt("newDistanceUnitsValue", which);
                }
                editor.apply();
                // The listener dismisses this dialog before showing the area or perimeter again.
                listener.onClick(dialog, kind == 2 ? 1 : 2);
                return;
            }
            default:
        }
    }
}
