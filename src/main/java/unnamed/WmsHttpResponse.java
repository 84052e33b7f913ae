package unnamed;

/**
 * The answer of an HTTP request (kind 5): the status code, the URL that answered (after
 * redirects), the content type in lower case and the body bytes.
 */
public final class WmsHttpResponse {
    public final byte kind;
    public final boolean redirected;
    public int statusCode;
    public Object requestUrl;
    public String contentType;
    public Object body;

    public WmsHttpResponse(byte kind, boolean redirected) {
        this.kind = kind;
        this.redirected = redirected;
    }
}
