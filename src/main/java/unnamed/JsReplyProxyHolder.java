/*
 * Holds a JavaScript reply proxy boundary interface from the WebView support library as a plain
 * field.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxyHolder {
    public final JsReplyProxyBoundaryInterface proxy;

    public JsReplyProxyHolder(JsReplyProxyBoundaryInterface proxy) {
        this.proxy = proxy;
    }
}
