/*
 * Five-field record decoded from a string through an integer-keyed map and written back to the
 * same keys by createSampleMap. Key 0 is name, 1 time, 2 source, 3 path and 4 summary; absent keys
 * leave empty strings and a time of -1.
 */
package unnamed;

import java.util.HashMap;

public final class StoredRecord extends GeoFileUtils {
    public String name;
    public long time;
    public String source;
    public String path;
    public String summary;

    public StoredRecord(String value) {
        super((byte) 13);
        this.name = "";
        this.time = -1;
        this.source = "";
        this.path = "";
        this.summary = "";
        // When decodeHashMap returns null the defaults set above stay, so the record is empty
        // rather than an error being raised.
        HashMap map = GeoFileUtils.decodeHashMap(value);
        if (map != null) {
            String str;
            Object obj = map.get(Integer.valueOf(0));
            if (obj == null) {
                str = "";
            } else {
                str = (String) obj;
            }
            this.name = str;
            obj = map.get(Integer.valueOf(1));
            long defaultTime = -1;
            // The stored time must be a Long, since another type would fail the cast, as would a
            // non-String value under the string keys.
            long storedTime = obj != null ? ((Long) obj).longValue() : defaultTime;
            this.time = storedTime;
            obj = map.get(Integer.valueOf(2));
            if (obj == null) {
                str = "";
            } else {
                str = (String) obj;
            }
            this.source = str;
            obj = map.get(Integer.valueOf(3));
            if (obj == null) {
                str = "";
            } else {
                str = (String) obj;
            }
            this.path = str;
            obj = map.get(Integer.valueOf(4));
            if (obj != null) {
                str = (String) obj;
            } else {
                str = "";
            }
            this.summary = str;
        }
    }

    @Override
    public final HashMap createSampleMap() {
        HashMap map = new HashMap();
        map.put(Integer.valueOf(0), this.name);
        map.put(Integer.valueOf(4), this.summary);
        map.put(Integer.valueOf(3), this.path);
        map.put(Integer.valueOf(2), this.source);
        // Time is boxed as a Long, matching the cast the constructor uses for key 1, so a round
        // trip keeps -1 for an unset time.
        map.put(Integer.valueOf(1), Long.valueOf(this.time));
        return map;
    }
}
