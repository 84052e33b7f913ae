/*
 * Two shared default objects, each built from the same byte argument.
 */
package unnamed;

public final class ConfigConstants {

    public static final GpxLink DEFAULT_FIRST = new GpxLink((byte) 15);

    public static final SourceOptions DEFAULT_SECOND = new SourceOptions((byte) 15);
}
