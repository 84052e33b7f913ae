/*
 * Shows a spinner's choices as a single-choice alert dialog and keeps its state in three untyped
 * fields: primary holds the open dialog, secondary the list adapter and extra the prompt text.
 * setAdapter must run before showPopup, which shows nothing while no adapter is set. A pick
 * selects the item on the spinner, forwards it to any item-click listener and closes the dialog.
 * The offset and background setters only log, and the matching getters report 0 or null.
 */
package unnamed;

// The AppCompatSpinner dialog popup (library code) that was merged into DialogClickHandler2:
// its constructor, the SpinnerPopup methods, the list click (action 0) and setAdapter. Nothing in
// the app constructs it; it is kept here, out of the build.

import org.locationtech.jts.geom.Coordinate;

import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Geometry;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MarkerDetailActivity;
import info.evdeza.utmgeomap.MgrsActivity;
import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.UtmToLatlong;
import info.evdeza.utmgeomap.measureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Spinner popup shown as a dialog (action 0) and shared click handler for many
 * dialogs of the app, selected by {@link #action}.
 */
public final class DialogClickHandler2Uncalled implements SpinnerPopup, DialogInterface.OnClickListener {
    /**
     * The constructor sets this to 0, so onClick always runs the list-click branch.
     */
    public final byte action;
    /**
     * This is the spinner itself, cast back to PopupSpinnerView in showPopup and onClick.
     */
    public final KeyEvent.Callback host;
    /**
     * Holds the dialog while it is shown: showPopup sets it and dismiss clears it.
     */
    public Object primary;
    public Object secondary;
    public Object extra;

    public DialogClickHandler2Uncalled(final PopupSpinnerView spinner) {
        this.action = 0;
        this.host = spinner;
    }

    @Override
    public final boolean isShowing() {
        // Returns false before the first showPopup and after dismiss, since primary is null in
        // both cases.
        final Dialog dialog = (androidx.appcompat.app.AlertDialog)this.primary;
        return dialog != null && dialog.isShowing();
    }

    @Override
    public final int getDropDownHorizontalOffset() {
        return 0;
    }

    @Override
    public final void setDropDownHorizontalOffset(final int n) {
        Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final CharSequence getPromptText() {
        return (CharSequence)this.extra;
    }

    @Override
    public final void dismiss() {
        // Clearing primary after the dismiss makes isShowing false and turns a second dismiss into
        // a no-op.
        final DialogBase dialog = (androidx.appcompat.app.AlertDialog)this.primary;
        if (dialog != null) {
            dialog.dismiss();
            this.primary = null;
        }
    }

    @Override
    public final Drawable getPopupBackground() {
        return null;
    }

    @Override
    public final void setPromptText(final CharSequence charSequence) {
        this.extra = charSequence;
    }

    @Override
    public final void setPopupBackground(final Drawable drawable) {
        Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
    }

    @Override
    public final void setDropDownVerticalOffset(final int n) {
        Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final void setHorizontalOriginalOffset(final int n) {
        Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
    }

    @Override
    public final void showPopup(final int textDirection, final int textAlignment) {
        final PopupSpinnerView view = (PopupSpinnerView)this.host;
        if ((SpinnerAdapterWrapper)this.secondary == null) {
            return;
        }
        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilderBase = new androidx.appcompat.app.AlertDialog.Builder(view.getPopupContext());
        final CharSequence prompt = (CharSequence)this.extra;
        if (prompt != null) {
            alertDialogBuilderBase.setTitle(prompt);
        }
        final SpinnerAdapterWrapper adapter = (SpinnerAdapterWrapper)this.secondary;
        // The spinner's current selection becomes the checked row, so the dialog opens with that
        // item marked.
        final int selectedItemPosition = view.getSelectedItemPosition();
        // This object is passed as the click listener, so a tap arrives in onClick with the row
        // index as which.
        alertDialogBuilderBase.setSingleChoiceItems(adapter, selectedItemPosition, this);
        final androidx.appcompat.app.AlertDialog dialog = alertDialogBuilderBase.create();
        // primary is stored before show, so isShowing and dismiss can already reach the dialog.
        this.primary = dialog;
        // The list view is taken from the created dialog and given the spinner's text direction
        // and alignment before the dialog is shown.
        final View listView = dialog.alert.listView;
        listView.setTextDirection(textDirection);
        listView.setTextAlignment(textAlignment);
        ((androidx.appcompat.app.AlertDialog)this.primary).show();
    }

    @Override
    public final int getDropDownVerticalOffset() {
        return 0;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final KeyEvent.Callback host = this.host;
        switch (action) {
            case 0: {
                final AdapterView view = (PopupSpinnerView)host;
                // setSelection runs first, so the spinner shows the new item even when no
                // item-click listener is set.
                view.setSelection(which);
                if (view.getOnItemClickListener() != null) {
                    // The item id is looked up in the adapter at the same position, and no view is
                    // passed.
                    view.performItemClick(null, which, ((SpinnerAdapterWrapper)this.secondary).getItemId(which));
                }
                // The dialog closes after every pick, including picking the item that was already
                // selected.
                this.dismiss();
                return;
            }
        }
    }

    @Override
    public final void setAdapter(final ListAdapter listAdapter) {
        // The adapter is only stored here; a dialog that is already showing keeps its old adapter
        // until the next showPopup.
        this.secondary = (SpinnerAdapterWrapper)listAdapter;
    }
}
