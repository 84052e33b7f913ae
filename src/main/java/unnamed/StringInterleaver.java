/*
 * Wraps a ServiceClient and holds strings that are assembled once at class load by interleaving
 * two parts.
 */
package unnamed;

public final class StringInterleaver {
    public static final Lock lock;
    public static final String primary;
    public static final String secondary;
    public static final Codec defaultCodec;
    public final ServiceClient delegate;

    static {
        lock = new Lock();
        primary = StringInterleaver.interleave("hts/cahyiseot-agolai.o/1frlglgc/aclg", "");
        secondary = StringInterleaver.interleave("", "");
        defaultCodec = new Codec((byte) 1);
    }

    public StringInterleaver(ServiceClient delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Alternates characters, starting with the first string. first must be as long as second or
     * one character longer: "ace" and "bd" give "abcde", while any other length pair goes to
     * throwIllegalArgument.
     */
    public static String interleave(String first, String second) {
        int difference = first.length() - second.length();
        if(difference >= 0 && difference <= 1) {
            StringBuilder builder = new StringBuilder(first.length() + second.length());
            int index = 0;
            while(index < first.length()) {
                builder.append(first.charAt(index));
                if(second.length() > index) {
                    builder.append(second.charAt(index));
                }
                ++index;
            }
            return builder.toString();
        }
        UtilKt.throwIllegalArgument("Invalid input received");
        return null;
    }
}
