/*
 * In mode 0, installs owner as the WebViewClient of the WebView in owner.f, holding the lock on
 * owner.c. Any other client found there is first saved in owner.e, and owner.a() is called after
 * the swap. Any other mode only passes a new mode 0 task to owner.b.execute.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewClientInstaller implements Runnable {
    public final byte mode;
    public final va6 owner;

    public WebViewClientInstaller(va6 owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        va6 owner = this.owner;
        switch (this.mode) {
            case 0: {
                synchronized (owner.c) {
                    WebViewClient currentClient;
                    WebView webView = owner.f;
                    // While owner.f is null the task does nothing.
                    if (webView != null) {
                        try {
                            ae8 adSettings = tf8.B.c;
                            // If reading the current client throws IllegalStateException, the task
                            // returns without touching the WebView.
                            currentClient = webView.getWebViewClient();
                        } catch (IllegalStateException e) {
                            return;
                        }
                        // When owner is already the client, neither the swap nor owner.a() is
                        // repeated, so running the task twice installs it once.
                        if (currentClient != owner) {
                            // A null current client leaves owner.e as it was.
                            if (currentClient != null) {
                                owner.e = currentClient;
                            }
                            webView.setWebViewClient(owner);
                            owner.a();
                        }
                    }
                }
                return;
            }
            default: {
                WebViewClientInstaller installer = new WebViewClientInstaller(owner, (byte) 0);
                owner.b.execute(installer);
                return;
            }
        }
    }
}
