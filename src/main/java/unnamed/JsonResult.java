/*
 * Pairs a parsed JSONObject with the RequestInfo it belongs to; both references are final.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResult {
  public final JSONObject json;
  public final RequestInfo source;

  public JsonResult(JSONObject json, RequestInfo source) {
    this.json = json;
    this.source = source;
  }
}
