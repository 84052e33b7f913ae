/*
 * SortedSet view of a sorted map's keys, tied to a MapBackedMultimap owner. comparator, first and
 * last read the map directly, and each range view wraps headMap, subMap or tailMap in a new set
 * with the same owner.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;
import java.util.SortedMap;
import java.util.SortedSet;

public class MapBackedSortedSet extends MultimapKeySet implements SortedSet {
   public final MapBackedMultimap owner;

   public MapBackedSortedSet(MapBackedMultimap owner, SortedMap map) {
      super(owner, map);
      Objects.requireNonNull(owner);
      this.owner = owner;
   }

   public SortedMap getSortedMap() {
      // pairMap is held by the superclass. The cast holds because the constructor takes only a
      // SortedMap.
      return (SortedMap) this.pairMap;
   }

   @Override
   public final Comparator comparator() {
      return this.getSortedMap().comparator();
   }

   @Override
   public final Object first() {
      return this.getSortedMap().firstKey();
   }

   @Override
   public SortedSet headSet(Object toElement) {
      return new MapBackedSortedSet(owner, getSortedMap().headMap(toElement));
   }

   @Override
   public final Object last() {
      return this.getSortedMap().lastKey();
   }

   @Override
   public SortedSet subSet(Object fromElement, Object toElement) {
      return new MapBackedSortedSet(owner, getSortedMap().subMap(fromElement, toElement));
   }

   @Override
   public SortedSet tailSet(Object fromElement) {
      return new MapBackedSortedSet(owner, getSortedMap().tailMap(fromElement));
   }
}
