/*
 * Walks a StringValue's text one step at a time and wraps each result in a new StringValue; mode
 * picks whether a step yields the position or the character at it.
 */
package unnamed;

import java.util.Iterator;

public final class CharIterator
  implements Iterator
{
  public final byte mode;
  /**
   * Index of the next item; it starts at 0 and only grows.
   */
  public int position;
  public final StringValue source;

  public CharIterator(StringValue source, byte mode)
  {
    this.mode = mode;
    this.source = source;
    this.position = 0;
  }

  public final boolean hasNext()
  {
    boolean hasMore = false;
    // Both branches make the same test, so in any mode hasNext is true while position is below the
    // current text length.
    switch (this.mode)
    {
    case 0:
    {
      String value = this.source.value;
      return this.position < value.length() ? true : hasMore;
    }
    default:
    {
      String value = this.source.value;
      return this.position < value.length() ? true : hasMore;
    }
    }
  }

  // Mode 0 yields the indices of the source string, other modes yield its characters.
  public final Object next()
  {
    StringValue result = null;
    switch (this.mode) {
    case 0:
    {
      // Example: for "ab", mode 0 gives "0" and then "1", other modes give "a" and "b", and
      // position ends at 2.
      String value = this.source.value;
      int index = this.position;
      if (index < value.length()) {
        this.position = (index + 1);
        result = new StringValue(String.valueOf(index));
      } else {
        MarginInsetsApplier.throwNoSuchElement();
      }
      return result;
    }
    default:
    {
      String value = this.source.value;
      int index = this.position;
      if (index < value.length()) {
        this.position = (index + 1);
        result = new StringValue(String.valueOf(value.charAt(index)));
      } else {
        MarginInsetsApplier.throwNoSuchElement();
      }
      return result;
    }
    }
  }
}
