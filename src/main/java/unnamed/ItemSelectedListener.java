/*
 * Handles spinner selections for several screens, with the byte kind picking both the behaviour
 * and the target's type. Kind 0 switches the DMS-to-UTM screen between separate seconds fields and
 * decimal minutes. Kind 2 sets the main screen's altitude mode string, and kind 3 stores the
 * snap-style preference. Kind 4 stores a 3D route style for the current measurement, and kind 1 or
 * any other value does nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    // Selects which listener behaviour this instance implements.
    public final byte kind;
    /**
     * Cast on each selection to the type that matches kind; a mismatched pair throws
     * ClassCastException.
     */
    public final Object target;

    public ItemSelectedListener(Object target, byte spec) {
        this.kind = spec;
        this.target = target;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        byte kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                DmsToUtmKt activity = (DmsToUtmKt) obj;
                // A null view skips every change and only shows a short toast.
                if (view != null) {
                    // Position 0 shows the seconds fields and their labels, and it limits both
                    // minutes fields to 3 ems of whole-number input.
                    if (position == 0) {
                        // pendingFlag becomes true here and false for position 1; any other
                        // position leaves it and all views untouched.
                        activity.pendingFlag = true;
                        TextView dms_ss_lat = activity.findViewById(R.id.editText_ss_lat_dms_to_utm);
                        dms_ss_lat.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.textView17_dms_to_utm).setVisibility(View.VISIBLE);
                        TextView dms_ss_lng = activity.findViewById(R.id.editText_ss_lng_dms_to_utm);
                        dms_ss_lng.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.textView21_dms_to_utm).setVisibility(View.VISIBLE);
                        TextView latMinutesInput = (EditText) activity.findViewById(R.id.editText_mm_lat_dms_to_utm);
                        latMinutesInput.setEms(3);
                        latMinutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        TextView lngMinutesInput = (EditText) activity.findViewById(R.id.editText_mm_lng_dms_to_utm);
                        lngMinutesInput.setEms(3);
                        lngMinutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else if (position == 1) {
                        activity.pendingFlag = false;
                        TextView dms_ss_lat = activity.findViewById(R.id.editText_ss_lat_dms_to_utm);
                        dms_ss_lat.setVisibility(View.GONE);
                        activity.findViewById(R.id.textView17_dms_to_utm).setVisibility(View.GONE);
                        TextView dms_ss_lng = activity.findViewById(R.id.editText_ss_lng_dms_to_utm);
                        dms_ss_lng.setVisibility(View.GONE);
                        activity.findViewById(R.id.textView21_dms_to_utm).setVisibility(View.GONE);
                        TextView latMinutesInput = (EditText) activity.findViewById(R.id.editText_mm_lat_dms_to_utm);
                        latMinutesInput.setEms(7);
                        latMinutesInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        TextView lngMinutesInput = (EditText) activity.findViewById(R.id.editText_mm_lng_dms_to_utm);
                        lngMinutesInput.setEms(7);
                        lngMinutesInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                } else {
                    Toast.makeText(activity, "View is null in onItemSelected", Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) obj;
                // Positions 0 to 4 map to the KML altitude mode names; any other position keeps
                // the previous altitudeMode.
                switch (position) {
                    case 0:
                        mainActivity.altitudeMode = "relativeToGround";
                        break;
                    case 1:
                        mainActivity.altitudeMode = "absolute";
                        break;
                    case 2:
                        mainActivity.altitudeMode = "relativeToSeaFloor";
                        break;
                    case 3:
                        mainActivity.altitudeMode = "clampToGround";
                        break;
                    case 4:
                        mainActivity.altitudeMode = "clampToSeaFloor";
                        break;
                }
                return;
            case 3:
                SharedPreferences.Editor editor = (SharedPreferences.Editor) obj;
                // Position 0 means default snap style true and position 1 false. Each updates the
                // static field and the stored preference together, and other positions change
                // neither.
                if (position != 0) {
                    if (position != 1) {
                        return;
                    }
                    AppSettings3.defaultSnapStyle = false;
                    editor.putBoolean("isDefaultSnapStyleValue", false);
                    // apply() writes to storage asynchronously, but the static field already holds
                    // the new value.
                    editor.apply();
                    return;
                }
                AppSettings3.defaultSnapStyle = true;
                editor.putBoolean("isDefaultSnapStyleValue", true);
                editor.apply();
                return;
            case 4:
                MeasureDetail3DActivity measureDetail3DActivity = (MeasureDetail3DActivity) obj;
                // Position n from 0 to 3 is stored as the style string "n" for measureId; higher
                // positions write nothing.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position == 3) {
                                measureDetail3DActivity.measureDb.updateRoute3dStyle(measureDetail3DActivity.measureId, "3");
                            }
                        } else {
                            measureDetail3DActivity.measureDb.updateRoute3dStyle(measureDetail3DActivity.measureId, "2");
                        }
                    } else {
                        measureDetail3DActivity.measureDb.updateRoute3dStyle(measureDetail3DActivity.measureId, "1");
                    }
                } else {
                    measureDetail3DActivity.measureDb.updateRoute3dStyle(measureDetail3DActivity.measureId, "0");
                }
                return;
        }
    }
}
