/*
 * Robolectric tests that the help entry points start WebViewActivity and that the started screen
 * loads the expected page. The started intent is captured from the launching activity's shadow,
 * then used to build WebViewActivity, so the loaded URL is checked on its WebView.
 */
package info.evdeza.utmgeomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HelpListener;

/** A help item opens WebViewActivity on its page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void helpItemOpensItsPage() {
        // A bare Activity is enough as the host that HelpListener starts the screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // HelpListener's onClick needs a DialogInterface, so both methods here do nothing.
        DialogInterface dialog = new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { }
        };
        // The neutral button is the one that opens help.
        new HelpListener(host, (byte) 2).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent passes its extras, so the page chosen by HelpListener
        // is the one loaded.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = screen.findViewById(R.id.webViewActivity);
        assertEquals("https://docs.example/blog/crs.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** The launcher's Help card opens WebViewActivity with no url: the help site's home page. */
    @Test
    public void helpCardOpensTheHelpHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cardHelp).performClick();
        // Idling runs any work the card click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = screen.findViewById(R.id.webViewActivity);
        // With no URL in the intent, the screen falls back to the help site's home page.
        assertEquals("https://docs.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
