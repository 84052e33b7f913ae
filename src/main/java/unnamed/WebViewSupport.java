/*
 * Static helpers that both go through ProviderFactoryHolder.factory: one wraps a provider created
 * for a WebView in an IndexHolder, and the other returns the variations header.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

public abstract class WebViewSupport {
    public static final int MODE = 0;

    static {
        Uri.parse("*");
        Uri.parse("");
    }

    public static IndexHolder createWebViewProvider(WebView webview) {
        return new IndexHolder(ProviderFactoryHolder.factory.createWebView(webview), (byte) 4);
    }

    public static String getVariationsHeader2() {
        // The feature is checked first; when it is unsupported, the exception from
        // FeatureChecker.unsupported is thrown and the factory is never called.
        if (!FeatureChecker.variationsFeature.isSupported()) {
            throw FeatureChecker.unsupported();
        }
        return ProviderFactoryHolder.factory.getStatics().getVariationsHeader();
    }
}
