/*
 * Abstract BaseFlags subtype that only adds a DEFAULT_VALUE constant of zero.
 */
package unnamed;

public abstract class FlagsBase extends BaseFlags {
  public static final int DEFAULT_VALUE = 0;
}
