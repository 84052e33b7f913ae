/*
 * Swaps the default click handling of the dialog's positive button for a WmsAddLayerListener once
 * the dialog appears, handing it every widget, list and the capabilities array this listener
 * holds.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.util.ArrayList;

/**
 * Once the WMS layer dialog shows, its "Add" button gets WmsAddLayerListener, so that the dialog
 * stays open when no layer can be added yet.
 */
public final class WmsDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final CheckBox checkBox;
    public final ListView layerList;
    public final SeekBar opacityBar;
    public final Spinner crsSpinner;
    public final Spinner styleSpinner;
    public final MapFullscreenActivity activity;
    public final ArrayList layers;
    public final ArrayList crsCodes;
    public final ArrayList styleNames;
    public final WmsCapabilities[] capabilities;

    /**
     * Stores references only, without copying, so later changes the caller makes to the lists or
     * the capabilities array reach the add listener too, since the same objects are passed on.
     */
    public WmsDialogShowListener(AlertDialog dialog, CheckBox checkBox, ListView layerList, SeekBar opacityBar,
            Spinner crsSpinner, Spinner styleSpinner, MapFullscreenActivity activity, ArrayList layers,
            ArrayList crsCodes, ArrayList styleNames, WmsCapabilities[] capabilities) {
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.layerList = layerList;
        this.opacityBar = opacityBar;
        this.crsSpinner = crsSpinner;
        this.styleSpinner = styleSpinner;
        this.activity = activity;
        this.layers = layers;
        this.crsCodes = crsCodes;
        this.styleNames = styleNames;
        this.capabilities = capabilities;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The button is looked up here, not in the constructor, because AlertDialog creates its
        // buttons only when shown and getButton returns null before then; a listener set directly
        // on the button also replaces the automatic dismiss on click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WmsAddLayerListener(dialog, checkBox,
                layerList, opacityBar, crsSpinner, styleSpinner, activity, layers, crsCodes, styleNames, capabilities));
    }
}
