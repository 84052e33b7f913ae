/*
 * An immutable bundle of a response's request info, parsed JSON body, tag string and status, set
 * once in the constructor.
 */
package unnamed;

import org.json.JSONObject;

public final class ParsedResponse {
    public final RequestInfo header;
    public final JSONObject json;
    public final String tag;
    public final ResponseStatus result;

    public ParsedResponse(RequestInfo header, JSONObject json, String tag, ResponseStatus result) {
        this.header = header;
        this.json = json;
        this.tag = tag;
        this.result = result;
    }
}
