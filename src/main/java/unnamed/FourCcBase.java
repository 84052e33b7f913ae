/*
 * Stores an int code and prints it as four characters, one per byte from the most significant
 * down.
 */
package unnamed;

public abstract class FourCcBase
{
  public final int value;

  public FourCcBase(int value)
  {
    this.value = value;
  }

  public static String toFourCc(int code)
  {
    // Example: 0x41424344 splits into bytes 0x41, 0x42, 0x43 and 0x44 and prints as "ABCD"; each
    // byte becomes a char from 0 to 255.
    char c1 = (char)(0xFF & code >> 24);
    int i = String.valueOf(c1).length();
    char c2 = (char)(0xFF & code >> 16);
    int j = String.valueOf(c2).length();
    char c3 = (char)(0xFF & code >> 8);
    int k = String.valueOf(c3).length();
    char c4 = (char)(code & 0xFF);
    int m = String.valueOf(c4).length();
    int n = StringHelpers.computeCapacity(i, j, k, m);
    StringBuilder builder = new StringBuilder(n);
    builder.append(c1);
    builder.append(c2);
    builder.append(c3);
    builder.append(c4);
    return builder.toString();
  }

  @Override
  public String toString()
  {
    return toFourCc(value);
  }
}
