/*
 * Handles a dialog click for one point id, choosing what to do from the activity's a2 field rather
 * than from which button was pressed. Mode 1 parses the typed text as a double and passes it to
 * o1, and mode 0 calls l1. Mode 2 asks for confirmation through
 * ContourActivity2ReloadConfirmListener or ContourActivity2ReloadCancelListener. Mode 3 sets g2
 * and calls I1 directly, or shows a three-button dialog; those follow-up listeners receive this
 * object and read its activity and id.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Toast;

class ContourActivity2ActionListener implements DialogInterface.OnClickListener {
    final ContourActivity2 activity;
    final String id;
    final EditText input;


    ContourActivity2ActionListener(ContourActivity2 activity, String id, EditText input) {
        this.activity = activity;
        this.id = id;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked dialog is closed before any follow-up dialog is shown.
        dialog.dismiss();
        String inValue;

        // Any a2 value other than 0 to 3 matches no case, so the click only closes the dialog.
        switch (activity.a2) {
            case 1:
                inValue = input.getText().toString();
                // Text that is empty or spelled "null" gets a toast instead of parsing. For
                // example, "12.5" reaches o1 as 12.5, while "abc" makes parseDouble throw and the
                // exception text is shown.
                if (inValue != "" && !inValue.isEmpty() && !inValue.equals("null")) {
                    try {
                        double in = Double.parseDouble(inValue);
                        ContourActivity2.o1(activity, id, activity.Y1, in);
                    } catch (Exception e) {
                        Toast.makeText(activity, activity.getString(R.string.errorOccured) + e,
                                Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(activity, activity.getString(R.string.noDataReceived),
                            Toast.LENGTH_LONG).show();

                break;
            case 2:
                AlertDialog.Builder changeDialog = new AlertDialog.Builder(activity);
                changeDialog.setTitle(activity.getString(R.string.confirmation));
                changeDialog.setMessage(activity.getString(R.string.sureCloseProject));
                changeDialog.setPositiveButton(activity.getString(R.string.yesButton), new ContourActivity2ReloadConfirmListener(this));
                changeDialog.setNegativeButton(activity.getString(R.string.diffPoint), new ContourActivity2ReloadCancelListener(this));
                changeDialog.create().show();
                break;
            case 0:
                ContourActivity2.l1(activity, id, activity.Y1, activity.f2);
                break;
            case 3:
                // Only the row count of s0.K() is used, and the cursor is closed as soon as it has
                // been counted.
                Cursor cursor = activity.s0.K();
                int cursorCount = cursor.getCount();
                cursor.close();
                // With zero rows, g2 takes this id and I1 runs at once. Otherwise the user picks
                // among ContourActivity2ClearSwitchListener, ContourActivity2SwitchListener and
                // ContourActivity2NeutralListener.
                if (cursorCount == 0) {
                    activity.g2 = id;
                    ContourActivity2.I1(activity);
                } else {
                    // No dialog is built while the activity is finishing, so in that case the
                    // click has no further effect.
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        // setCancelable(false) stops back presses and outside touches from
                        // dismissing the dialog, so one of the three buttons must be chosen.
                        builder.setMessage(activity.getString(R.string.anotherPointIsActive))
                                .setCancelable(false)
                                .setPositiveButton(activity.getString(R.string.yesButton), new ContourActivity2ClearSwitchListener(this))
                                .setNegativeButton(activity.getString(R.string.diffPoint), new ContourActivity2SwitchListener(this))
                                .setNeutralButton(activity.getString(R.string.cancelButton), new ContourActivity2NeutralListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                break;
        }
    }
}
