/*
 * Opens an HTTP(S) connection and follows redirects manually. Each hop is checked and audited, and
 * the final non-redirect connection is stored so close() can disconnect it. Failures are reported
 * through ErrorReporter and return null.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;

public final class RedirectFollowingConnector implements Closeable {
    public HttpURLConnection connection;
    public OutputPrefixType requestParams;
    public ValueSupplier4 requestHolder;

    public RedirectFollowingConnector() {
    }

    public final HttpURLConnection connectFollowingRedirects(OutputPrefixType params) throws IOException {
        this.requestHolder = new HttpConfig((byte) 24);
        this.requestParams = params;
        ((Integer) this.requestHolder.get2()).intValue();
        OutputPrefixType request = this.requestParams;

        Set entries = NetworkSettings.entries;
        FlagProvider flagProvider = AppContext.instance.flagProvider;
        int timeoutMs = (Integer) AdSettings2.instance.flagValues.get(AdFlagKeys.CONNECT_TIMEOUT);
        URL url = new URL(request.label);
        int remaining = 20;

        // Allows at most 20 requests, counting the first one.
        while (remaining-- > 0) {
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(timeoutMs);
            urlConnection.setReadTimeout(timeoutMs);
            if (!(urlConnection instanceof HttpURLConnection)) {
                ErrorReporter.report("Invalid protocol.");
                return null;
            }

            HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
            ConnectionAuditor auditor = new ConnectionAuditor();
            auditor.onRequest(httpConnection, (String) null);
            // Automatic redirects are off, so every 3xx response surfaces here.
            httpConnection.setInstanceFollowRedirects(false);
            int responseCode = httpConnection.getResponseCode();
            auditor.onResponse(httpConnection, responseCode);
            if (responseCode / 100 != 3) {
                this.connection = httpConnection;
                return httpConnection;
            }

            String location = httpConnection.getHeaderField("Location");
            if (location == null) {
                ErrorReporter.report("Missing Location header in redirect");
                return null;
            }

            // A relative Location resolves against the current URL.
            url = new URL(url, location);
            String protocol = url.getProtocol();
            if (protocol == null) {
                ErrorReporter.report("Protocol is null");
                return null;
            }

            // Only http and https targets are followed.
            if (!protocol.equals("http") && !protocol.equals("https")) {
                ErrorReporter.report("Unsupported scheme: " + protocol);
                return null;
            }

            String message = "Redirecting to " + location;
            int logFlags = ChunkedLogger.DEFAULT_FLAGS;
            ChunkedLogger.debug(message);
            // Each redirect connection is dropped before the next request.
            httpConnection.disconnect();
        }

        ErrorReporter.report("Too many redirects (20)");
        return null;
    }

    @Override
    public final void close() {
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
