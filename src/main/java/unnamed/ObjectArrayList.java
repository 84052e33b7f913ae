/*
 * Wraps an Object array as a list whose get reads the array directly, so an out-of-range index
 * throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class ObjectArrayList extends AbstractList2 {
  public static final ObjectArrayList EMPTY = new ObjectArrayList(new Object[0]);

  public final Object[] elements;

  public ObjectArrayList(Object[] array) {
    super(0, 0);
    this.elements = array;
  }

  @Override
  public final Object get(int index) {
    return this.elements[index];
  }
}
