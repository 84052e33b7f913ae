/*
 * Serves the click handlers of MeasureDetail3DActivity, with the action byte choosing the
 * behaviour. Action 0 opens a dialog to create or edit the measure's note. Actions 1 to 4 set
 * which photo slot is targeted and open the add-photo dialog. Any other action reads the measure's
 * row from measureDb and shares it as plain text through a chooser. Every branch reads its state
 * from the activity when clicked, so it sees the activity's values at that moment.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

public final class MeasureDetailClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction. Values 0 to 4 have their own branches, and every other byte value
     * takes the share branch.
     */
    public final byte action;
    public final MeasureDetail3DActivity activity;

    public MeasureDetailClickListener(MeasureDetail3DActivity measureDetail3DActivity, byte b)
    {
        this.action = b;
        this.activity = measureDetail3DActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        byte b = this.action;
        MeasureDetail3DActivity mmeasureDetail3DActivity = this.activity;
        switch (b)
        {
            case 0:
                String dialogId = mmeasureDetail3DActivity.measureId;
                String note = mmeasureDetail3DActivity.measureNote;
                // While the activity is finishing no dialog is built, and the click does nothing.
                if (!mmeasureDetail3DActivity.isFinishing())
                {
                    //create a new AlertDialog and set its properties
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mmeasureDetail3DActivity,  (R.style.NormalButtonDialogTheme));
                    // The layout is inflated with a null parent because the builder, not a view
                    // group, takes ownership of it through setView.
                    View view = mmeasureDetail3DActivity.getLayoutInflater().inflate(R.layout.update_note, null);
                    builder.setView(view);
                    EditText input = view.findViewById(R.id.editTextNote);
                    // A null note leaves the field empty. Otherwise the existing note is prefilled
                    // so the user edits it instead of retyping it.
                    if (note != null){
                        input.setText(note);
                    }
                    builder.setTitle(mmeasureDetail3DActivity.getString(R.string.create_edit_note));
                    // The EditText view itself is passed rather than its current text, so the Save
                    // listener gets the live field together with the measure id captured above.
                    builder.setPositiveButton(mmeasureDetail3DActivity.getString(R.string.save), new DeleteByNameListener(mmeasureDetail3DActivity, input, dialogId, (byte)22));
                    builder.setNegativeButton(mmeasureDetail3DActivity.getString(R.string.cancel), new DismissDialogClickListener((byte)19));
                    builder.show();
                }
                break;
                case 1:
                    // Actions 1 and 2 behave the same and both target photo slot 1. photoTarget is
                    // set before the dialog opens, so it is already in place while that dialog is
                    // shown.
                    mmeasureDetail3DActivity.photoTarget = 1;
                    mmeasureDetail3DActivity.showAddPhotoDialog();
                    break;
                case 2:
                    mmeasureDetail3DActivity.photoTarget = 1;
                    mmeasureDetail3DActivity.showAddPhotoDialog();
                    break;
                case 3:
                    // Actions 3 and 4 target slots 2 and 3 in the same way.
                    mmeasureDetail3DActivity.photoTarget = 2;
                    mmeasureDetail3DActivity.showAddPhotoDialog();
                    break;
                case 4:
                    mmeasureDetail3DActivity.photoTarget = 3;
                    mmeasureDetail3DActivity.showAddPhotoDialog();
                    break;
                default:
                    String sId = mmeasureDetail3DActivity.measureId;
                    // With a null measure id only an error toast is shown, and no query runs.
                    if (sId != null)
                    {
                        Cursor cursor = mmeasureDetail3DActivity.measureDb.queryRoute3dById(sId);
                        //check if the cursor has any results
                        if (cursor.getCount() == 0)
                        {
                            // No matching row: the cursor is closed and the click ends without
                            // sharing anything.
                            cursor.close();
                            break;
                        }
                        StringBuilder sb = new StringBuilder();
                        // One text block is appended per row. measureTitle, perimeter and
                        // image1Path come from the activity, not the row, so with several rows
                        // those parts repeat unchanged.
                        while (cursor.moveToNext())
                        {
                            // With a title set, column 7 is labelled as the name. Without one,
                            // column 0 is labelled as the id.
                            if(mmeasureDetail3DActivity.measureTitle != null){
                                sb.append("Object Name: ");
                                sb.append(cursor.getString(7));
                                sb.append("\n");
                            }
                            else{
                                sb.append("Object ID: ");
                                sb.append(cursor.getString(0));
                                sb.append("\n");

                            }
                            sb.append("Object Type: ");
                            sb.append(cursor.getString(1));
                            sb.append("\n");
                            // Column 1 holds the type, compared ignoring case. Only POLYGON rows
                            // show column 3 as area plus the activity's formatted perimeter. Every
                            // other type shows column 3 as length.
                            if (cursor.getString(1).equalsIgnoreCase("POLYGON"))
                            {
                                sb.append("Area: ");
                                sb.append(cursor.getString(3));
                                sb.append("\nPerimeter: ");
                                sb.append(CoordinateFormatter.formatLength(mmeasureDetail3DActivity.perimeter));
                                sb.append("\n");
                            }
                            else{
                                sb.append("Length: ");
                                sb.append(cursor.getString(3));
                                sb.append("\n");
                            }

                            sb.append("Note: ");
                            // Column 4 is the note. A null value is appended by StringBuilder as
                            // the text "null".
                            sb.append(cursor.getString(4));
                            sb.append("\n");
                            if (mmeasureDetail3DActivity.image1Path != null){
                                sb.append("Photo: ");
                                sb.append(mmeasureDetail3DActivity.image1Path);
                                sb.append("\n");
                            }
                        }
                        // The cursor is closed only after every row has been copied into sb, and
                        // before the intent starts.
                        cursor.close();
                        // Example text for a titled polygon row with no photo: the lines Object
                        // Name, Object Type: POLYGON, Area, Perimeter and Note, each ending in a
                        // newline. It goes into EXTRA_TEXT of a text/plain SEND intent, and
                        // createChooser lets the user pick the receiving app.
                        Intent i2 = new Intent("android.intent.action.SEND");
                        i2.setType("text/plain");
                        i2.putExtra("android.intent.extra.SUBJECT", mmeasureDetail3DActivity.getString(R.string.coordinates));
                        i2.putExtra("android.intent.extra.TEXT", sb.toString());
                        mmeasureDetail3DActivity.startActivity(Intent.createChooser(i2, mmeasureDetail3DActivity.getString(R.string.share_via)));
                    }
                    else{
                        Toast.makeText(mmeasureDetail3DActivity, mmeasureDetail3DActivity.getString(R.string.error_) +"Id is null", Toast.LENGTH_SHORT).show();
                    }
                    break;
        }
    }
}
