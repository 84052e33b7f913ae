/*
 * Collection view of a ValueTable's values whose size, contains and iterators delegate to the
 * table. copyInto chains bucket copies, each starting at the index the previous one returned. For
 * example, buckets of 2 and 3 values copied from offset 0 end at 5.
 */
package unnamed;

import java.util.Iterator;

public final class ValueSetView extends CopyableCollection {
  public final transient ValueTable table;

  public ValueSetView(ValueTable table) {
    this.table = table;
  }

  @Override
  public final int size() {
    return this.table.size;
  }

  @Override
  public final boolean contains(Object query) {
    return this.table.containsValue(query);
  }

  @Override
  public final Iterator iterator() {
    return new ValueIterator(this.table);
  }

  @Override
  public final int copyInto(Object[] array, int offset) {
    AbstractList2 iterator = ((AbstractImmutableList) this.table.buckets.values()).listIterator(0);

    while(iterator.hasNext()) {
      CopyableCollection c = (CopyableCollection) iterator.next();
      offset = c.copyInto(array, offset);
    }

    return offset;
  }

  @Override
  public final TableIterator newIterator() {
    return new ValueIterator(this.table);
  }
}
