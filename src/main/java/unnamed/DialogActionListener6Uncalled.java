/*
 * Handles two dialog clicks chosen by kind: kind 2 stores the coordinate held by a UtmToLatlong
 * screen under a typed label, and kind 4 opens a share chooser for a coordinate string. target and
 * argument change meaning with the kind, so each branch casts them to its own types.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.UtmToLatlong;

/**
 * The kinds of DialogActionListener6 that no caller passes: 2 saves a converted coordinate and 4
 * shares coordinates.
 */
public final class DialogActionListener6Uncalled implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;
    /**
     * Kind 2 expects an EditText here and kind 4 a ShareContext; target is then the UtmToLatlong
     * screen or the text to share.
     */
    public final Object argument;

    public DialogActionListener6Uncalled(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 2:
                dialogInterface.dismiss();
                String value = ((EditText) argument).getText().toString();
                UtmToLatlong utmToLatlong = (UtmToLatlong) target;
                // insertRecord receives the screen's converted forms plus the typed value, with
                // null in three other slots. Its boolean result picks the success toast or the
                // failure toast.
                if (utmToLatlong.dbHelper.insertRecord(utmToLatlong.coordinatePair, utmToLatlong.dmsText, utmToLatlong.utmText, utmToLatlong.mgrsText, null, utmToLatlong.addressText, utmToLatlong.convertedValue, null, value, null)) {
                    Toast.makeText(utmToLatlong.getApplicationContext(), utmToLatlong.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(utmToLatlong.getApplicationContext(), utmToLatlong.getString(R.string.data_not_inserted), Toast.LENGTH_SHORT).show();
                }
                return;
            case 4:
                ShareContext context = (ShareContext) argument;
                String formattedCoordinates = (String) target;
                // A plain-text SEND intent is wrapped in a chooser and launched through adSettings
                // with the ShareContext's context. This branch does not dismiss the dialog itself.
                AppContext.INSTANCE.adSettings.launch(context.context, Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", formattedCoordinates), "Share via"));
                return;
        }
    }
}
