/*
 * Holds one shared default SourceOptions instance built from a fixed byte code.
 */
package unnamed;

public final class ConstantsHolder {
    public static final SourceOptions DEFAULT_VALUE = new SourceOptions((byte) 5);
}
