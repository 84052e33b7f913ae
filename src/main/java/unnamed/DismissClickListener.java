/*
 * Dialog click listener that dismisses the dialog no matter what it receives. Every case from 0 to
 * 28 and the default branch make the same dismiss call, so neither actionCode nor the clicked
 * index changes the result.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener
        implements android.content.DialogInterface.OnClickListener
{

    /**
     * Supplied by whoever creates the listener; the value only selects a switch branch, and every
     * branch behaves the same.
     */
    public final byte actionCode;

    public DismissClickListener(byte actionCode)
    {
        this.actionCode = actionCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Example: new DismissClickListener((byte)14) dismisses through case 14, and (byte)-1
        // dismisses through default; the which argument is never read.
        switch(actionCode)
        {
        case 0:
            dialog.dismiss();
            return;

        case 1:
            dialog.dismiss();
            return;

        case 2:
            dialog.dismiss();
            return;

        case 3:
            dialog.dismiss();
            return;

        case 4:
            dialog.dismiss();
            return;

        case 5:
            dialog.dismiss();
            return;

        case 6:
            dialog.dismiss();
            return;

        case 7:
            dialog.dismiss();
            return;

        case 8:
            dialog.dismiss();
            return;

        case 9:
            dialog.dismiss();
            return;

        case 10:
            dialog.dismiss();
            return;

        case 11:
            dialog.dismiss();
            return;

        case 12:
            dialog.dismiss();
            return;

        case 13:
            dialog.dismiss();
            return;

        case 14:
            dialog.dismiss();
            return;

        case 15:
            dialog.dismiss();
            return;

        case 16:
            dialog.dismiss();
            return;

        case 17:
            dialog.dismiss();
            return;

        case 18:
            dialog.dismiss();
            return;

        case 19:
            dialog.dismiss();
            return;

        case 20:
            dialog.dismiss();
            return;

        case 21:
            dialog.dismiss();
            return;

        case 22:
            dialog.dismiss();
            return;

        case 23:
            dialog.dismiss();
            return;

        case 24:
            dialog.dismiss();
            return;

        case 25:
            dialog.dismiss();
            return;

        case 26:
            dialog.dismiss();
            return;

        case 27:
            dialog.dismiss();
            return;

        case 28:
            dialog.dismiss();
            return;

        // Values outside 0..28, including negative bytes, land here and are dismissed the same
        // way.
        default:
            dialog.dismiss();
            break;
        }
    }
}
