/*
 * Immutable record of a key/value pair with JSON extras and a cached flag. sourceName is read from
 * the clock's name, so the clock must be non-null.
 */
package unnamed;

import org.json.JSONObject;

public final class RemoteMessage {

  public final String sourceName;
  public final JSONObject extras;
  public final String key;
  public final String value;
  public final boolean isCached;

  public RemoteMessage(String key, final Clock3 clock,
                String value, JSONObject extras, boolean isCached) {
    sourceName = clock.name;
    this.extras = extras;
    this.key = key;
    this.value = value;
    this.isCached = isCached;
  }

}
