/*
 * Each branch dismisses the dialog, copies the inputs the current type calls for into fields of
 * the activity, and then starts the import with openDocument(119) or openMultipleDocuments.
 * Invalid input shows an error message instead of starting the import.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import info.evdeza.utmgeomap.MapFullscreenActivity;

/**
 * OK button of the fullscreen map's import dialogs: kind 0 the DXF import (coordinate type in
 * importCoordinateType), any other kind the shapefile import (type in lineSymbolType). The type, set
 * by SpinnerSelectionListener, decides which input is read: 1 the UTM zone and hemisphere, 2 the
 * EPSG code.
 */
public final class MapDialogClickListener3 implements DialogInterface.OnClickListener
{
    public final byte kind;
    public final MapFullscreenActivity activity;
    public final EditText valueInput;
    public final CheckBox checkBox;
    public final EditText secondaryInput;

    public MapDialogClickListener3(MapFullscreenActivity activity, EditText valueInput, CheckBox checkBox, EditText secondaryInput, byte kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.valueInput = valueInput;
        this.checkBox = checkBox;
        this.secondaryInput = secondaryInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
                // The dialog is dismissed before any validation, so after an input error it stays
                // closed and only the message dialog appears.
                dialog.dismiss();
                switch (activity.importCoordinateType)
                {
                    // Type 0 needs no input and starts the import straight away.
                    case 0:
                        activity.openDocument(119);
                        break;

                    case 1:
                        try {
                            // parseInt throws on empty or non-integer text such as "12.5". In that
                            // case the zone, hemisphere and reopen are all skipped and only the
                            // message is shown.
                            activity.importUtmZone = Integer.parseInt(valueInput.getText().toString());

                            if (checkBox.isChecked()) {
                                activity.importNorth = true;
                            } else {
                                activity.importNorth = false;
                            }

                            activity.openDocument(119);
                        } catch (Exception e) {
                            activity.showMessageDialog("Error: check your input data");
                        }
                        break;
                    case 2:
                        // Any text, including an empty string, is accepted as the code; the catch
                        // comes into play only if reading the text or openDocument throws.
                        try {
                            activity.importCrsCode = secondaryInput.getText().toString();
                            activity.openDocument(119);
                        } catch (Exception e) {
                            activity.showMessageDialog("Error: check your input data");
                        }
                        break;
                    default:
                        break;
                }

                break;
            // The same steps apply to the shapefile import: the number from valueInput goes to
            // lineWidth, the checkbox to lineVisible, and the import starts with
            // openMultipleDocuments.
            default:
                dialog.dismiss();
                switch (activity.lineSymbolType) {
                    case 0:
                        activity.openMultipleDocuments();
                        break;

                    case 1:
                        try {
                            // Integer.parseInt also rejects surrounding spaces, so " 3" fails. On
                            // failure lineWidth keeps its old value and lineVisible is not
                            // changed.
                            activity.lineWidth = Integer.parseInt(valueInput.getText().toString());

                            if (checkBox.isChecked()) {
                                activity.lineVisible = true;
                            } else {
                                activity.lineVisible = false;
                            }

                            activity.openMultipleDocuments();
                        } catch (Exception e) {
                            activity.showMessageDialog("Error: check your input data");
                        }
                        break;
                    case 2:
                        try {
                            activity.lineCrs = secondaryInput.getText().toString();
                            activity.openMultipleDocuments();
                        } catch (Exception e) {
                            activity.showMessageDialog("Error: check your input data");
                        }
                        break;
                    // Types outside 0 to 2 only close the dialog.
                    default:
                        break;
                }

                break;
        }

    }
}
