/*
 * Stores up to three untyped values and a fixed byte tag; each constructor fills the slots in its
 * own order, and the setters check their argument before writing it into primary.
 */
package unnamed;

import android.os.Build;

import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypedHolder {

  public static TypedHolder instance;

  public Object primary;
  public Object secondary;
  public Object tertiary;
  public final byte type;

  /**
   * Rotates the arguments: first goes to tertiary, second to primary, third to secondary.
   */
  public TypedHolder(Object first, Object second, Object third, byte type) {
    this.type = type;
    this.tertiary = first;
    this.primary = second;
    this.secondary = third;
  }

  public TypedHolder(Object first, Object second, Object third, byte type, boolean flag) {
    this.type = type;
    this.primary = first;
    this.secondary = second;
    this.tertiary = third;
  }

  /**
   * Tag 9 pairs the runnable in primary with an empty copy-on-write list and map.
   */
  public TypedHolder(Runnable runnable) {
    this.type = 9;
    this.secondary = new CopyOnWriteArrayList<>();
    this.tertiary = new HashMap<>();
    this.primary = runnable;
  }

  public TypedHolder(byte type, boolean flag) {
    this.type = type;
  }

  public static void requireBelowApi29() {
    // Throws an Error on API 29 or later.
    if (Build.VERSION.SDK_INT >= 29) {
      throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
    }
  }

  public final void setBackendName(String str) {
    if (str != null) {
      this.primary = str;
      return;
    }
    Preconditions.failWith("Null backendName");
  }

  public final void setKeySize(int i) throws InvalidAlgorithmParameterException {
    // Size is in bytes; the message shifts it by 3 to report bits, so 24 reads "192".
    if (i == 16 || i == 32) {
      this.primary = Integer.valueOf(i);
      return;
    }
    throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 128-bit and 256-bit AES keys are supported", Integer.valueOf(i << 3)));
  }

  /** Rethrows a checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased, so checked exceptions pass unchecked.
    throw (T) thrown;
  }
}
