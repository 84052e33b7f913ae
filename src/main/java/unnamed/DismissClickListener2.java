/*
 * Closes a dialog when one of its buttons is clicked, with a kind byte fixed at construction
 * choosing the case in onClick. Every kind except 6, including values outside 0 to 28, calls
 * dismiss. Kind 6 does nothing, so its dialog stays on screen after the click. The clicked button
 * index is never read.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Only the difference between 6 and any other value changes behaviour; all other numbers
     * select cases with identical bodies.
     */
    public final byte kind;

    public DismissClickListener2(byte kind) {
        this.kind = kind;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int i) {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each kind has its own case, so giving one kind different behaviour means editing only
        // that case without touching the others.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            case 2:
                dialogInterface.dismiss();
                break;
            case 3:
                dialogInterface.dismiss();
                break;
            case 4:
                dialogInterface.dismiss();
                break;
            case 5:
                dialogInterface.dismiss();
                break;
            case 6:
                // Leaves the dialog open
                break;
            case 7:
                dialogInterface.dismiss();
                break;
            case 8:
                dialogInterface.dismiss();
                break;
            case 9:
                dialogInterface.dismiss();
                break;
            case 10:
                dialogInterface.dismiss();
                break;
            case 11:
                dialogInterface.dismiss();
                break;
            case 12:
                dialogInterface.dismiss();
                break;
            case 13:
                dialogInterface.dismiss();
                break;
            case 14:
                dialogInterface.dismiss();
                break;
            case 15:
                dialogInterface.dismiss();
                break;
            case 16:
                dialogInterface.dismiss();
                break;
            case 17:
                dialogInterface.dismiss();
                break;
            case 18:
                dialogInterface.dismiss();
                break;
            case 19:
                dialogInterface.dismiss();
                break;
            case 20:
                dialogInterface.dismiss();
                break;
            case 21:
                dialogInterface.dismiss();
                break;
            case 22:
                dialogInterface.dismiss();
                break;
            case 23:
                dialogInterface.dismiss();
                break;
            case 24:
                dialogInterface.dismiss();
                break;
            case 25:
                dialogInterface.dismiss();
                break;
            case 26:
                dialogInterface.dismiss();
                break;
            case 27:
                dialogInterface.dismiss();
                break;
            case 28:
                dialogInterface.dismiss();
                break;
            // Negative kinds and kinds above 28 land here and also dismiss.
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
