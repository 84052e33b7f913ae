/*
 * Holds a record id and two boolean flags and converts them to and from a map keyed 0, 1 and 2.
 * The string constructor decodes through GeoFileUtils.decodeHashMap and leaves all three fields
 * null when that returns null. Both constructors pass 13 to the superclass. mode records which
 * constructor ran, but createSampleMap builds the same three-key map either way.
 */
package unnamed;

import java.util.HashMap;

public final class SerializableRecord extends GeoFileUtils {
    public final byte mode;
    public Long recordId;
    public Object firstFlag;
    public Object secondFlag;

    public SerializableRecord(final String serializedValue) {
        super((byte) 13);
        mode = 1;
        final HashMap<Integer, Object> hashMap = GeoFileUtils.decodeHashMap(serializedValue);
        if (hashMap != null) {
            // A stored value of another type makes these casts throw ClassCastException.
            recordId = (Long) hashMap.get(0);
            firstFlag = (Boolean) hashMap.get(1);
            secondFlag = (Boolean) hashMap.get(2);
        }
    }

    public SerializableRecord() {
        super((byte) 13);
        mode = 0;
    }

    @Override
    public final HashMap createSampleMap() {
        switch (mode) {
            case 0:
                HashMap<Integer, Object> map = new HashMap<>();
                map.put(0, recordId);
                map.put(1, (Boolean) firstFlag);
                map.put(2, (Boolean) secondFlag);
                return map;
            default:
                map = new HashMap<>();
                map.put(0, recordId);
                map.put(1, (Boolean) firstFlag);
                map.put(2, (Boolean) secondFlag);
                return map;
        }
    }
}
