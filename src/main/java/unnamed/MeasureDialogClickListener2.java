/*
 * Handles a choice from the per-measurement menu of ListMeasure3DActivity. The menu closes, and
 * the chosen index then opens another screen, shows a follow-up dialog, or shares or copies the
 * measurement text. featureId, featureNote and projectName are read from the activity when the
 * click happens, not when this listener is built, so they follow whatever the activity last
 * stored. Follow-up dialogs pass the work on to further listeners built with the activity or with
 * this listener.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.MapsActivityKt;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.R;

public final class MeasureDialogClickListener2
        implements DialogInterface.OnClickListener {
    /**
     * Its target must be the ListMeasure3DActivity; onClick casts it without a check, so any other
     * target throws ClassCastException.
     */
    public final ItemClickHandler handler;
    /**
     * Text shared in item 5 and copied in item 6; toString() is called at click time, so anything
     * appended before the click is included.
     */
    public final StringBuffer measureData;
    public final int position;

    public MeasureDialogClickListener2(ItemClickHandler itemClickHandler, StringBuffer stringBuffer, int position) {
        this.handler = itemClickHandler;
        this.measureData = stringBuffer;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        ListMeasure3DActivity listMeasure3DActivity = (ListMeasure3DActivity) this.handler.target;
        // Dismissed first so the menu is gone before a new dialog or activity appears; an index
        // with no case returns right after this.
        dialogInterface.dismiss();
        StringBuffer stringBuffer = this.measureData;
        String string = null;
        switch (n) {
            default: {
                return;
            }
            // Nothing is deleted here: the confirmation dialog's Yes button gets a
            // DialogActionListener4 built with this listener.
            case 8: {
                // Each branch that shows a dialog returns early on a finishing activity, since a
                // window cannot be shown for an activity that is going away.
                if (listMeasure3DActivity.isFinishing()) return;
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(listMeasure3DActivity, R.style.RedButtonDialogTheme);
                dialogBuilder.setTitle(listMeasure3DActivity.getString(R.string.confirmation));
                dialogBuilder.setMessage(listMeasure3DActivity.getString(R.string.are_you_sure_to_delete_this_data));
                dialogBuilder.setPositiveButton(listMeasure3DActivity.getString(R.string.yes), new DialogActionListener4(this, (byte) 20));
                dialogBuilder.setNegativeButton(listMeasure3DActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 7));
                dialogBuilder.show();
                return;
            }
            case 7: {
                // recordId is copied from featureId before a format is picked, and projectName
                // goes to ExportFormatListener together with the activity.
                listMeasure3DActivity.recordId = listMeasure3DActivity.featureId;
                string = listMeasure3DActivity.projectName;
                if (listMeasure3DActivity.isFinishing()) return;

                // Order matters: the listener receives the index of the chosen entry, 0 for KML
                // and 1 for DXF.
                String[] formats = {"KML", "DXF"};
                AlertDialog.Builder builder = new AlertDialog.Builder(listMeasure3DActivity);
                builder.setTitle(listMeasure3DActivity.getString(R.string.select_file_format));
                builder.setItems(formats, new ExportFormatListener(listMeasure3DActivity, string, (byte) 1));
                DialogUtils.showDialog(builder, true);
                return;
            }
            case 6:
                break;
            case 5: {
                // Sends the measurement as plain text with a fixed subject through the system
                // chooser, so the user picks the receiving app.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Measure Data");
                intent.putExtra("android.intent.extra.TEXT", stringBuffer.toString());
                listMeasure3DActivity.startActivity(Intent.createChooser(intent, listMeasure3DActivity.getString(R.string.share_via)));
                return;
            }
            case 4: {
                // Opens MapsActivityKt with the extras ida = "Polygon3D" and id = the current
                // featureId.
                Intent intent = new Intent(listMeasure3DActivity, MapsActivityKt.class);
                intent.putExtra("ida", "Polygon3D");
                intent.putExtra("id", listMeasure3DActivity.featureId);
                listMeasure3DActivity.startActivity(intent);
                return;
            }
            case 3: {
                if (listMeasure3DActivity.isFinishing()) return;

                AlertDialog.Builder builder = new AlertDialog.Builder(listMeasure3DActivity);
                String[] menuItems = listMeasure3DActivity.getResources().getStringArray(R.array.menu_array_add_photo);
                builder.setTitle(listMeasure3DActivity.getString(R.string.edit_add_photo));
                // ClickDispatcher is built with this listener and the menu's dialogInterface,
                // which was already dismissed above.
                builder.setItems(menuItems, new ClickDispatcher(this, dialogInterface, (byte) 6));
                builder.create().show();
                return;
            }
            case 2: {
                String string2 = listMeasure3DActivity.featureId;
                String string3 = listMeasure3DActivity.featureNote;
                if (listMeasure3DActivity.isFinishing()) return;

                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(listMeasure3DActivity, R.style.NormalButtonDialogTheme);
                // Inflated with a null parent because the dialog supplies the container, so layout
                // params on the XML root are not applied.
                View dialogView = listMeasure3DActivity.getLayoutInflater().inflate(R.layout.update_note, null);
                dialogBuilder.setView(dialogView);
                EditText editText = (EditText) dialogView.findViewById(R.id.editTextNote);
                // A null note leaves the field empty.
                if (string3 != null) {
                    editText.setText(string3);
                }
                dialogBuilder.setTitle(listMeasure3DActivity.getString(R.string.create_edit_note));
                // featureId is captured here, before the dialog shows, and passed to
                // SaveEditListener with the EditText and mode byte 0; item 1 uses the same
                // listener with byte 1.
                dialogBuilder.setPositiveButton(listMeasure3DActivity.getString(R.string.save), new SaveEditListener(listMeasure3DActivity, editText, string2, (byte) 0));
                dialogBuilder.setNegativeButton(listMeasure3DActivity.getString(R.string.cancel), new DismissClickListener3((byte) 29));
                dialogBuilder.show();
                return;
            }
            case 1: {
                String string4 = listMeasure3DActivity.featureId;
                String string5 = listMeasure3DActivity.projectName;
                if (listMeasure3DActivity.isFinishing()) return;

                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(listMeasure3DActivity, R.style.NormalButtonDialogTheme);
                View dialogView = listMeasure3DActivity.getLayoutInflater().inflate(R.layout.update_name_measure, null);
                dialogBuilder.setView(dialogView);
                EditText editText = (EditText) dialogView.findViewById(R.id.editTextFeatureName_measure);
                // A null or empty project name falls back to AppSettings3.namePrefixMeasure.
                if (string5 != null && !string5.equals("")) {
                    editText.setText(string5);
                } else {
                    editText.setText(AppSettings3.namePrefixMeasure);
                }
                dialogBuilder.setTitle(listMeasure3DActivity.getString(R.string.create_edit_feature_name));
                dialogBuilder.setPositiveButton(listMeasure3DActivity.getString(R.string.save), new SaveEditListener(listMeasure3DActivity, editText, string4, (byte) 1));
                dialogBuilder.setNegativeButton(listMeasure3DActivity.getString(R.string.cancel), new DismissDialogClickListener((byte) 0));
                dialogBuilder.show();
                return;
            }
            case 0: {
                Intent intent = new Intent(listMeasure3DActivity, MeasureDetail3DActivity.class);
                // The detail screen receives the featureId under the extra key "1".
                intent.putExtra("1", listMeasure3DActivity.featureId);
                listMeasure3DActivity.startActivity(intent);
                return;
            }
        }
        // Only the copy-to-clipboard item reaches this point.
        try {
            // Uses the older android.text.ClipboardManager for plain text; any failure, including
            // a null service, ends up in the catch below.
            ClipboardManager clipboardManager = (ClipboardManager) listMeasure3DActivity.getSystemService("clipboard");
            clipboardManager.setText(stringBuffer.toString());
            Toast.makeText(listMeasure3DActivity, listMeasure3DActivity.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_SHORT).show();
        }
        catch (Exception exception) {
            // The error toast shows the exception text and points the user to Share (item 5)
            // instead.
            Toast.makeText(listMeasure3DActivity, "Error, try to use Share command: " + exception, Toast.LENGTH_SHORT).show();
        }
    }
}
