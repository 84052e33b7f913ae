/*
 * Message-style class with three int fields, all zero by default, whose f method answers numbered
 * requests; the static block registers the default instance with xb8.
 */
package unnamed;

public final class RangeSettings extends xb8 {
    private static final RangeSettings DEFAULT_INSTANCE;
    private int endValue_;
    private int startValue_;
    private int stepValue_;

    static {
        RangeSettings rangeSettings = new RangeSettings();
        DEFAULT_INSTANCE = rangeSettings;
        xb8.k(RangeSettings.class, rangeSettings);
    }

    public RangeSettings() {}

    @Override
    public final Object f(int method) {
        // Codes are shifted down by one: f(1) returns byte 1, f(3) a vd8 with two verifiers, and
        // codes such as 2 or 7 throw a NullPointerException.
        switch (method - 1) {
            case 0: {
                return Byte.valueOf((byte) 1);
            }
            case 2: {
                return new vd8(RangeSettings.DEFAULT_INSTANCE, "", new Object[]{"", "", JobKey.VERIFIER, "", Clock.VERIFIER});
            }
            case 3: {
                return new RangeSettings();
            }
            case 4: {
                return new ProtoInstanceB(RangeSettings.DEFAULT_INSTANCE);
            }
            case 5: {
                return RangeSettings.DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }
}
