/*
 * Handles the buttons of the Plus Code screen; kind selects 0 save, 1 Go, 2 copy, or any other
 * value for share. Go decodes the typed code to the centre of its area and hands it to the
 * activity's address step. Save inserts the shown result as a point, named from the AppSettings3
 * options, and advances the stored counter only after a successful insert. Copy puts shareText on
 * the clipboard, and share offers a choice that DialogClickListener2 handles.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.openlocationcode.OpenLocationCode;

import info.evdeza.utmgeomap.OLCToLatlong;
import info.evdeza.utmgeomap.R;

/**
 * Buttons of OLCToLatlong: kind 0 save the point, 1 Go (decode the typed Plus Code), 2 copy and
 * 3 share the result (as text or as a screenshot).
 */
public final class OlcButtonListener implements View.OnClickListener {
    public final byte kind;
    public final OLCToLatlong activity;

    public OlcButtonListener(OLCToLatlong activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OLCToLatlong activity = this.activity;
        switch (this.kind) {
            case 0: {
                // Without ask-name the point is saved at once, named by the prefix and counter
                // when auto-increment is on, else "POINT"; with it, a name dialog comes first.
                if (!AppSettings3.askDataName) {
                    String name = "POINT";
                    if (AppSettings3.autoIncrement) {
                        // The counter is the stored value plus one. For example, a stored 7 gives
                        // the prefix followed by 8; because it is written back only after the
                        // insert succeeds, a failed save tries 8 again next time.
                        AppSettings3.currentIncrementNumber = activity.prefs.getInt("currentIncrementNumberValue", 0) + 1;
                        name = AppSettings3.namePrefix + AppSettings3.currentIncrementNumber;
                    }
                    // savePoint is evaluated first, so the point is saved even when auto-increment
                    // is off; only the counter write depends on the flag.
                    if (savePoint(name) && AppSettings3.autoIncrement) {
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                        editor.apply();
                    }
                    return;
                }
                // No dialog is built for a finishing activity, since it could no longer be shown
                // on that window.
                if (!activity.isFinishing()) {
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.update_name, null);
                    EditText editText = dialogView.findViewById(R.id.editTextPointName);
                    // The name field starts with the prefix only; on this path the counter is
                    // neither used nor advanced.
                    editText.setText(AppSettings3.namePrefix);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(dialogView);
                    builder.setTitle(activity.getString(R.string.enter_point_name));
                    builder.setPositiveButton(activity.getString(R.string.save), (dialog, which) -> {
                        dialog.dismiss();
                        // The typed name is saved exactly as entered, including an empty one.
                        savePoint(editText.getText().toString());
                    });
                    builder.setNegativeButton(activity.getString(R.string.cancel), new DismissDialogClickListener((byte) 1));
                    builder.create().show();
                }
                return;
            }
            case 1: {
                CoordinateFormatter.hideKeyboard(activity);
                // Trimming and upper-casing let stray spaces and lower-case letters through to the
                // decoder.
                String code = activity.olcInput.getText().toString().trim().toUpperCase();
                if (code.length() == 0) {
                    Toast.makeText(activity, activity.getString(R.string.input_data_is_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                OpenLocationCode.CodeArea area;
                try {
                    OpenLocationCode olc = new OpenLocationCode(code);
                    // Short codes need a reference location, so they are thrown into the same
                    // catch as malformed codes.
                    if (!olc.isFull()) {
                        throw new IllegalArgumentException(code);
                    }
                    area = olc.decode();
                } catch (Exception e) {
                    // Hiding the results keeps a failed decode from leaving the previous code's
                    // values on screen.
                    activity.hideResults();
                    Toast.makeText(activity, activity.getString(R.string.error_invalid_input), Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.olcCode = code;
                // The point taken is the centre of the decoded area.
                activity.latitude = area.getCenterLatitude();
                activity.longitude = area.getCenterLongitude();
                // The previous code's address is cleared before the address step runs.
                activity.addressText = "";
                // The address needs the geocoding purchase; without it the results show at once.
                activity.requestPremiumAddress();
                return;
            }
            case 2: {
                // shareText is copied as it stands, so it holds whatever the last decode prepared.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
                clipboard.setText(activity.shareText);
                Toast.makeText(activity, activity.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                // Share as text or as a screenshot.
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setItems(activity.getResources().getStringArray(R.array.menu_array_share_options),
                            new DialogClickListener2(this, (byte) 12)).create().show();
                }
                return;
            }
        }
    }

    /** Inserts the shown result as a point named name and tells the user how it went. */
    private boolean savePoint(String name) {
        OLCToLatlong activity = this.activity;
        // Columns this screen does not fill are passed as null.
        boolean inserted = activity.utilityHelper.insertCoordinateDefault(activity.coordinatesText, activity.dmsText, activity.utmText,
                activity.mgrsText, null, activity.addressText, activity.wktText, null, name, null);
        if (!inserted) {
            Toast.makeText(activity, activity.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
        } else if (AppSettings3.autoIncrement && !AppSettings3.askDataName) {
            Toast.makeText(activity, activity.getString(R.string.saved_as_) + name, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
        }
        // The caller uses this result to decide whether to store the advanced counter.
        return inserted;
    }
}
