/*
 * Writer of boolean and string values; each call returns a writer and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter
{
  ValueWriter writeBoolean(boolean value)
    throws IOException;

  ValueWriter writeString(String value)
    throws IOException;
}
