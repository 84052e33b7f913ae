/*
 * Handles spinner selections in compass dialogs; the type byte passed at construction picks which
 * dialog the selection applies to. Types 0 and 1 set the map's angleMode from the position and
 * toggle the CRS export warning. Any other type switches between a DMS panel and a plain azimuth
 * field and records which is shown in isDialogOpen. Positions with no case are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.R;

public final class CompassSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final byte type;
    public final CompassMap map;
    public final View view;

    public CompassSpinnerListener(CompassMap compassMap, View view, byte b) {
        this.type = b;
        this.map = compassMap;
        this.view = view;
    }

    private final void skipSelectionOne(AdapterView adapterView) {
    }

    private final void skipSelectionThree(AdapterView adapterView) {
    }

    private final void skipSelectionTwo(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View selectedView, int i, long j) {
        byte type = this.type;
        CompassMap compassMap = this.map;
        View dialogView = this.view;
        // Types 0 and 1 do exactly the same thing. Position 0, 1 or 2 becomes angleMode 0, 1 or 2,
        // and the export warning is visible only for 2; for example, selecting position 2 shows
        // text_crsexportwarning and sets angleMode to 2.
        switch (type) {
            case 0:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                            compassMap.angleMode = 2;
                            return;
                        }
                        return;
                    }
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    compassMap.angleMode = 1;
                    return;
                }
                dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                compassMap.angleMode = 0;
                return;
            case 1:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.VISIBLE);
                            compassMap.angleMode = 2;
                            return;
                        }
                        return;
                    }
                    dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                    compassMap.angleMode = 1;
                    return;
                }
                dialogView.findViewById(R.id.text_crsexportwarning).setVisibility(View.GONE);
                compassMap.angleMode = 0;
                return;
            // Position 0 shows the azimuth text field, hides the DMS panel and sets isDialogOpen
            // to false. Position 1 does the reverse and sets it to true. Any other position
            // changes nothing.
            default:
                if (i == 0) {
                    compassMap.isDialogOpen = false;
                    DialogUtils.setVisibilities(dialogView, R.id.DMSPanel_custom_dialog_find_point, View.GONE, R.id.editText_azimuth_custom_dialog_find_point, View.VISIBLE);
                    return;
                } else if (i == 1) {
                    compassMap.isDialogOpen = true;
                    DialogUtils.setVisibilities(dialogView, R.id.DMSPanel_custom_dialog_find_point, View.VISIBLE, R.id.editText_azimuth_custom_dialog_find_point, View.GONE);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
