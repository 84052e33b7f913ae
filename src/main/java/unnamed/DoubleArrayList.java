/*
 * Growable list of primitive doubles kept in an array, where size counts the slots in use and
 * toArray copies only those.
 */
package unnamed;

import java.util.Arrays;

public final class DoubleArrayList extends DoubleListBase {
  public int size;

  public double[] data;

  @Override
  public final Object toArray() {
    return Arrays.copyOf(this.data,this.size);
  }

  @Override
  public final void ensureCapacity(int minCapacity) {
    double[] data=this.data;
    if (data.length < minCapacity) {
      // Capacity doubles unless that is still too small. Length 4 with minCapacity 5 gives 8, and
      // length 4 with minCapacity 20 gives 20. An empty array grows to exactly minCapacity.
      int newCapacity=data.length << 1;
      int actualNewCapacity=minCapacity < newCapacity ? newCapacity : minCapacity;
      this.data=Arrays.copyOf(data,actualNewCapacity);
    }
  }

  @Override
  public final int size() {
    return this.size;
  }
}
