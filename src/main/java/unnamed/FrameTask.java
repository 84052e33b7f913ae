/*
 * Frame callback that runs on the next frame. It either runs a ClickAction or, on the
 * profile-installer path, posts a ContextTask to the main looper 5 to 6 seconds later.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameTask implements Choreographer.FrameCallback {

    public final byte type;
    public final Object target;

    public FrameTask(ClickAction clickAction) {
        this.type = 0;
        this.target = clickAction;
    }

    /**
     * The initializer argument is not stored; only the context is kept.
     */
    public FrameTask(ProfileInstallerInitializer init, Context context) {
        this.type = 1;
        this.target = context;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        byte kind = this.type;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ClickAction) target).run();
                break;
            default: {
                Context context = (Context) target;
                // From API 28 on, the handler comes from Api28Handlers; earlier versions use a
                // plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? Api28Handlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // The delay is 5000 plus 0 to 999 ms; for example, nextInt returning 250 posts
                // after 5250 ms.
                handler.postDelayed(new ContextTask(context, (byte) 1), new Random().nextInt(1000) + 5000);
                break;
            }
        }
    }
}
