/*
 * Click handler shared by several buttons of the coordinate conversion screen, with mode choosing
 * the action. Modes 0 and 1 open the CRS input dialog, passing true or false. Mode 2 reads the
 * source X and Y fields, transforms them from the activity's source CRS code to its target CRS
 * code, fills the target fields and stores a text summary in crsCodeBuffer. Any other mode shares
 * that summary as plain text, and empty source input falls through to a short toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.CRSToCRSKt;
import info.evdeza.utmgeomap.R;

import java.util.List;

public final class CoordinatesActionListener implements View.OnClickListener {
    public final byte mode;
    public final CRSToCRSKt activity;

    public CoordinatesActionListener(CRSToCRSKt activity, byte mode) {
        this.mode = mode;

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CRSToCRSKt activity = this.activity;
        // Every case returns on its own; only a break from mode 2, on empty input, reaches the
        // toast after the switch.
        switch (this.mode) {
            case 0: {
                activity.showCrsInputDialog(true);
                return;
            }

            case 1: {
                activity.showCrsInputDialog(false);
                return;
            }

            case 2: {
                EditText editText = activity.sourceXEditText;
                // Calling getClass() throws NullPointerException here if the field is unset,
                // before its text length is read.
                editText.getClass();
                int n = editText.getText().length();
                if (n == 0) {
                    break;
                }
                editText = activity.sourceYEditText;
                editText.getClass();
                n = editText.getText().length();
                if (n == 0) {
                    break;
                }
                String sourceX = activity.sourceXEditText.getText().toString();
                String sourceY = activity.sourceYEditText.getText().toString();
                // A NumberFormatException from Double.parseDouble, or any exception thrown by
                // transform, ends in the same failure dialog as an "Error" result.
                try {
                    String transformedCoordinates = CoordinateFormatter.transform(
                            Double.parseDouble(sourceX),
                            Double.parseDouble(sourceY),
                            activity.sourceCrsCode,
                            activity.targetCrsCode
                    );
                    // The result counts as failed only if it equals "Error" ignoring case; any
                    // other string is taken as X and Y separated by a space.
                    if (!transformedCoordinates.equalsIgnoreCase("Error")) {
                        // Split on single spaces, keeping empty parts between them and dropping
                        // trailing empty parts
                        Object[] toArray = transformedCoordinates.split(" ");
                        // If the result holds no space, reading index 1 throws after X is already
                        // set, and the catch below shows the failure dialog.
                        activity.targetXEditText.setText(((String[]) toArray)[0]);
                        activity.targetYEditText.setText(((String[]) toArray)[1]);
                        // The share button is made visible only after a successful transformation.
                        activity.shareButton.setVisibility(View.VISIBLE);
                        String sourceCrsCode = activity.sourceCrsCode;
                        CharSequence sourceCrsName = activity.sourceCrsNameText.getText();
                        String targetCrsCode = activity.targetCrsCode;
                        CharSequence targetCrsName = activity.targetCrsNameText.getText();
                        String targetX = ((String[]) toArray)[0];
                        String targetY = ((String[]) toArray)[1];
                        // The summary holds both CRS codes and names plus the input and output
                        // coordinates, one labelled field per line, with a blank line between the
                        // source and target blocks.
                        activity.crsCodeBuffer = "Source CRS Code: " + sourceCrsCode + "\nSource CRS Name: " + ((Object) sourceCrsName) + "\nSource CRS X: " + sourceX + "\nSource CRS Y: " + sourceY + "\n\nTarget CRS Code: " + targetCrsCode + "\nTarget CRS Name: " + ((Object) targetCrsName) + "\nTarget CRS X: " + targetX + "\nTarget CRS Y: " + targetY;
                        return;
                    }
                    String message = activity.getString(R.string.transformation_failed);
                    activity.showMessageDialog(message);
                    return;
                } catch (Exception ex) {
                    String message = activity.getString(R.string.transformation_failed);
                    activity.showMessageDialog(message);
                    return;
                }
            }
            default: {
                // With no summary stored yet, a dialog reports that there is no data instead of
                // sharing.
                if (activity.crsCodeBuffer != null) {
                    // The summary goes out as plain text with a subject, and the chooser lets the
                    // user pick the receiving app.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.coordinates));
                    intent.putExtra("android.intent.extra.TEXT", activity.crsCodeBuffer);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    return;
                } else {
                    String message = activity.getString(R.string.no_data);
                    activity.showMessageDialog(message);
                    return;
                }
            }
        }
        // Reached only when the source X or source Y field is empty.
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.input_data_is_empty), Toast.LENGTH_SHORT).show();
    }
}
