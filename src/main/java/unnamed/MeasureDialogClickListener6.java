/*
 * Handles a dialog button that leads to opening files in measureActivity. It first closes the
 * dialog. Then, depending on a coordinate-type byte on the activity, it copies either a UTM zone
 * and north flag or a CRS code from the dialog's views into activity fields, and opens a picker.
 * Action 0 uses the dxf fields and openFilePicker(119). Every other action uses the shp fields and
 * openMultipleFilePicker. Both paths read the same three views, so the caller must pass the views
 * of the dialog being clicked.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import info.evdeza.utmgeomap.measureActivity;

public final class MeasureDialogClickListener6 implements DialogInterface.OnClickListener
{
    /**
     * 0 selects the dxf branch and any other value selects the shp branch.
     */
    public final byte action;
    /**
     * Its checked state is copied only in coordinate type 1.
     */
    public final CheckBox optionCheckBox;
    /**
     * Parsed with Integer.parseInt only in coordinate type 1, so its text must be a whole number.
     */
    public final EditText numberInput;
    /**
     * Copied as typed, with no check on its content, only in coordinate type 2.
     */
    public final EditText textInput;
    public final measureActivity mmeasureActivity;

    public MeasureDialogClickListener6(measureActivity mmeasureActivity, EditText editText, CheckBox checkBox, EditText editText2, byte b)
    {
        this.action = b;
        this.mmeasureActivity = mmeasureActivity;
        this.numberInput = editText;
        this.optionCheckBox = checkBox;
        this.textInput = editText2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        byte b = this.action;
        CompoundButton northBox = this.optionCheckBox;
        EditText utmZoneInput = this.numberInput;
        EditText epsgInput = this.textInput;
        measureActivity mmeasureActivity = this.mmeasureActivity;
        switch (b)
        {
            case 0:
                // Dismissed before the state is read, so the dialog is already closed when the
                // picker or an error dialog appears.
                dialogInterface.dismiss();
                // stateByte 0 opens the picker at once. 1 reads a UTM zone and the north flag, and
                // 2 reads a CRS code. Any other value just closes the dialog.
                byte stateByte = mmeasureActivity.dxfCoordinateType;
                if(stateByte != 0){
                    if(stateByte == 1){
                        try {
                            // parseInt throws on empty or non-numeric text such as "12.5". The
                            // catch then shows an error, and neither dxfNorth nor the picker is
                            // touched.
                            mmeasureActivity.dxfUtmZone = Integer.parseInt(utmZoneInput.getText().toString());
                            if(northBox.isChecked()){
                                mmeasureActivity.dxfNorth = true;
                            }
                            else{
                                mmeasureActivity.dxfNorth = false;
                            }
                            // Request code 119 is the same one used for coordinate types 0 and 2.
                            mmeasureActivity.openFilePicker(119);

                        }
                        catch (Exception e){
                            mmeasureActivity.showErrorDialog("Error: check your input data");
                        }
                    }
                    else if(stateByte == 2){
                        try {
                            // The code is stored before the picker opens, so it stays set even if
                            // openFilePicker then throws into the catch.
                            mmeasureActivity.defaultCrsCode = epsgInput.getText().toString();
                            mmeasureActivity.openFilePicker(119);
                        }
                        catch (Exception e){
                            mmeasureActivity.showErrorDialog("Error: check your input data");
                        }

                    }
                    else{
                        break;
                    }

                }
                else{
                    mmeasureActivity.openFilePicker(119);
                }
                break;
        default:
            dialogInterface.dismiss();
            // shpCoordinateType follows the same scheme for multiple files: 1 reads the UTM zone and the
            // north flag, and 2 reads the CRS code.
            byte byte2 = mmeasureActivity.shpCoordinateType;
            if(byte2 != 0){
                if(byte2 == 1){
                    try {
                        mmeasureActivity.shpUtmZone = Integer.parseInt(utmZoneInput.getText().toString());
                        if(northBox.isChecked()){
                            mmeasureActivity.shpNorth = true;
                        }
                        else{
                            mmeasureActivity.shpNorth = false;
                        }
                        // Unlike the dxf path, the multiple-file picker is opened without a
                        // request code.
                        mmeasureActivity.openMultipleFilePicker();
                    }
                    catch (Exception e){
                        mmeasureActivity.showErrorDialog("Error: check your input data");
                    }
                }
                else if(byte2 == 2){
                    try {
                        mmeasureActivity.crsCode = epsgInput.getText().toString();
                        mmeasureActivity.openMultipleFilePicker();
                    }
                    catch (Exception e){
                        mmeasureActivity.showErrorDialog("Error: check your input data");
                    }
                }
                else{
                    // Any other coordinate type leaves here, so only the dismiss has happened.
                    break;
                }
            }
            else{
                // Coordinate type 0 reads no fields and opens the multiple-file picker straight
                // away.
                mmeasureActivity.openMultipleFilePicker();
            }
            break;
        }

    }
}
