/*
 * Holds eleven nullable Long values keyed 0 to 10. They are filled from a HashMap that
 * GeoFileUtils.decodeHashMap reads from a string, and createSampleMap turns them back into such a
 * map.
 */
package unnamed;

import java.util.HashMap;

public final class LongRecord extends GeoFileUtils {
    public Long slot0;
    public Long slot1;
    public Long slot2;
    public Long slot3;
    public Long slot4;
    public Long slot5;
    public Long slot6;
    public Long slot7;
    public Long slot8;
    public Long slot9;
    public Long slot10;

    public LongRecord(String str) {
        super((byte) 13);
        HashMap map = GeoFileUtils.decodeHashMap(str);
        // A null map leaves every slot null. A missing key gives null for that slot, and a value
        // that is not a Long throws ClassCastException.
        if (map != null) {
            this.slot0 = (Long) map.get(Integer.valueOf(0));
            this.slot1 = (Long) map.get(Integer.valueOf(1));
            this.slot2 = (Long) map.get(Integer.valueOf(2));
            this.slot3 = (Long) map.get(Integer.valueOf(3));
            this.slot4 = (Long) map.get(Integer.valueOf(4));
            this.slot5 = (Long) map.get(Integer.valueOf(5));
            this.slot6 = (Long) map.get(Integer.valueOf(6));
            this.slot7 = (Long) map.get(Integer.valueOf(7));
            this.slot8 = (Long) map.get(Integer.valueOf(8));
            this.slot9 = (Long) map.get(Integer.valueOf(9));
            this.slot10 = (Long) map.get(Integer.valueOf(10));
        }
    }

    /**
     * All eleven keys are always put, null values included, so the returned map has exactly 11
     * entries.
     */
    @Override
    public final HashMap createSampleMap() {
        HashMap map = new HashMap();
        map.put(Integer.valueOf(0), this.slot0);
        map.put(Integer.valueOf(1), this.slot1);
        map.put(Integer.valueOf(2), this.slot2);
        map.put(Integer.valueOf(3), this.slot3);
        map.put(Integer.valueOf(4), this.slot4);
        map.put(Integer.valueOf(5), this.slot5);
        map.put(Integer.valueOf(6), this.slot6);
        map.put(Integer.valueOf(7), this.slot7);
        map.put(Integer.valueOf(8), this.slot8);
        map.put(Integer.valueOf(9), this.slot9);
        map.put(Integer.valueOf(10), this.slot10);
        return map;
    }
}
