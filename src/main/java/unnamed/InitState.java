/*
 * Holds an initialization flag and a counter as atomics, plus a shared default TypedObjectFactory
 * built with type byte 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class InitState {

  public static final TypedObjectFactory DEFAULT_STATE = new TypedObjectFactory((byte) 0);
  public final AtomicBoolean initialized = new AtomicBoolean();
  public final AtomicInteger counter = new AtomicInteger();

}
