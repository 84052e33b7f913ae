/*
 * Presents a window of another ImmutableList3 without copying: index i maps to delegate index i +
 * offset. size, the bounds checks and the backing-array range are all derived from offset and
 * length.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList3 {
  public final ImmutableList3 delegate;

  public final transient int offset;
  public final transient int length;

  public ImmutableSubList(ImmutableList3 delegate, int offset, int length) {
    super((byte) 0);
    this.delegate = delegate;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final int size() {
    return length;
  }

  @Override
  public final Object get(int index) {
    CameraFeatureResolver.checkIndex(index, this.length);
    return delegate.get(index + offset);
  }

  @Override
  public final ImmutableList3 subList(int fromIndex, int toIndex) {
    CameraFeatureResolver.checkRange(fromIndex, toIndex, this.length);
    // The range is checked against this window first, then shifted by offset, so the new view is
    // taken straight from the delegate rather than nested inside this one.
    return delegate.subList(fromIndex + offset, toIndex + offset);
  }

  @Override
  public final int internalArrayStart() {
    return delegate.internalArrayStart() + offset;
  }

  @Override
  public final int internalArrayEnd() {
    // For example, delegate start 2, offset 3 and length 4 give array start 5 and end 9.
    return delegate.internalArrayStart() + offset + length;
  }

  @Override
  public final Object[] internalArray() {
    return delegate.internalArray();
  }
}
