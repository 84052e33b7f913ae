/*
 * Closes a dialog when any of its buttons or items is clicked. The kind byte picks a branch of the
 * switch, but every branch, the default included, calls dismiss and returns, so neither kind nor
 * the clicked index changes the outcome.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the switch case in onClick and is set once in the constructor. Values 0 to 28 have
     * their own cases, and every other byte value, negatives included, falls to default.
     */
    public final byte kind;

    /**
     * The byte is stored as is, with no range check; any value works because default handles it.
     */
    public DismissDialogClickListener(byte b) {
        this.kind = b;
    }

    /**
     * The index i of the clicked button or item is never read.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Worked cases: kind 5 reaches case 5 and dismisses, while kind 29 or -1 matches no case,
        // reaches default, and still dismisses. Each branch returns right away, so no case falls
        // into the next.
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            case 6:
                dialogInterface.dismiss();
                return;
            case 7:
                dialogInterface.dismiss();
                return;
            case 8:
                dialogInterface.dismiss();
                return;
            case 9:
                dialogInterface.dismiss();
                return;
            case 10:
                dialogInterface.dismiss();
                return;
            case 11:
                dialogInterface.dismiss();
                return;
            case 12:
                dialogInterface.dismiss();
                return;
            case 13:
                dialogInterface.dismiss();
                return;
            case 14:
                dialogInterface.dismiss();
                return;
            case 15:
                dialogInterface.dismiss();
                return;
            case 16:
                dialogInterface.dismiss();
                return;
            case 17:
                dialogInterface.dismiss();
                return;
            case 18:
                dialogInterface.dismiss();
                return;
            case 19:
                dialogInterface.dismiss();
                return;
            case 20:
                dialogInterface.dismiss();
                return;
            case 21:
                dialogInterface.dismiss();
                return;
            case 22:
                dialogInterface.dismiss();
                return;
            case 23:
                dialogInterface.dismiss();
                return;
            case 24:
                dialogInterface.dismiss();
                return;
            case 25:
                dialogInterface.dismiss();
                return;
            case 26:
                dialogInterface.dismiss();
                return;
            case 27:
                dialogInterface.dismiss();
                return;
            case 28:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
