package unnamed;

import android.view.View;

/** End of the capture flash of the camera screens (kind 0 CameraActivity, 1 CameraGeneralActivity): the overlay is hidden again. */
public final class ViewTask implements Runnable {
    public final View view;
    public final byte kind;

    public ViewTask(View view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
