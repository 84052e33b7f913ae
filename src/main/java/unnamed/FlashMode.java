/*
 * Four flash settings, with a shared ColorCodec built once at class load.
 */
package unnamed;

public enum FlashMode {
    UNSPECIFIED,
    OFF,
    ON,
    PREVIEW;
    
    public static final ColorCodec creator;

    static {
        creator = new ColorCodec((byte)23);
    }
}
