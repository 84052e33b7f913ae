/*
 * Groups samples into buckets held in a TreeMap keyed by the sample itself. Samples that the map's
 * ordering considers equal share a bucket, and adding a new bucket clears the cached value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.TreeMap;

public final class TreeMapCollector extends CollectorBase {
   public TreeMapCollector(byte flags) {
      super(flags);
   }

   @Override
   public final void addEntry(Sample sample) {
      // The inherited entries field must hold a TreeMap, or the cast throws ClassCastException.
      TreeMap entries = (TreeMap)this.entries;
      Bucket existing = (Bucket)entries.get(sample);
      // The first sample of a group creates a bucket copying its id, start, end and info, and
      // clears the cache. Later samples in that group are only appended, and the cache is left as
      // it is.
      if (existing == null) {
         Bucket bucket = new Bucket(sample.getId(), sample.start, sample.end, new SegmentInfo(sample.getInfo()));
         bucket.items = new ArrayList<>();
         bucket.items.add(sample);
         entries.put(sample, bucket);
         this.cache = null;
      } else {
         existing.items.add(sample);
      }

   }
}
