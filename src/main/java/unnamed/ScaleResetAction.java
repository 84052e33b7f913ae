package unnamed;

import android.view.View;

/**
 * Ends the press animation of a launcher card: the card, shrunk to 95% by CardClickListener,
 * grows back to its full size. kind is the card's number, 0 to 21; every card does the same.
 */
public final class ScaleResetAction implements Runnable {
    public final byte kind;
    public final View view;

    public ScaleResetAction(View view, byte kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                // The same 100 ms the card took to shrink.
                this.view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();
                return;
        }
    }
}
