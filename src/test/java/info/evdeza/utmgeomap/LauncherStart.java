/*
 * Resolves this app's launcher activity through the PackageManager and requires exactly one match,
 * naming MainActivity. It then starts that activity through Robolectric's lifecycle and runs
 * pending main-thread work. Finally it walks the decor view to print its texts and draws it into a
 * bitmap, laying the view out at a fallback size first if the window was never measured. Native
 * graphics mode lets the canvas draw real pixels into that bitmap.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command: opens the app as Android's launcher would (the MAIN/LAUNCHER intent of the
 * app's package, resolved through the PackageManager), prints every text on the screen and saves
 * a picture of the screen to target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Limiting the query to this app's package keeps launcher entries of other installed apps
        // out of the count below.
        launcher.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Zero or several launcher activities fail here, before get(0) is reached.
        assertEquals(1, found.size());
        ActivityInfo info = found.get(0).activityInfo;
        System.out.println("Launcher activity: " + info.name);
        assertEquals(MainActivity.class.getName(), info.name);

        // The intent now names its component outright, and the package filter, needed only for the
        // query, is cleared.
        launcher.setClassName(info.packageName, info.name);
        launcher.setPackage(null);
        // Loading the resolved class by name makes the start follow the manifest's declaration
        // rather than a hard-coded class.
        Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Idling runs work posted during startup, so the texts and picture show its result; the
        // isFinishing check catches an activity that closed itself while starting.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // An unlaid-out decor view reports 0, so the size falls back to 1080 by 1920; e.g. width 0
        // gives 1080.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        // The view needs an exact measure and layout at the fallback size, or draw would paint
        // nothing into the bitmap.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen-main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());
    }

    /** Prints the text of every visible TextView under view, in layout order. */
    private static void printTexts(View view) {
        // A hidden or gone view returns before its children are visited, so its whole subtree
        // prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("Text: " + text);
            }
        }
        // Children are visited depth-first in index order, which gives the printed order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
