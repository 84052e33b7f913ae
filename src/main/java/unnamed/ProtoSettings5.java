/*
 * A generated message type with four private fields and one shared default instance, which is
 * built and registered in the static block before any use. The runtime asks dynamicMethod for its
 * parts by number.
 */
package unnamed;

public final class ProtoSettings5 extends GeneratedMessage {
    private int versionCode;
    private ProtoMessageA primary;
    private ProtoMessageB secondary;
    private int flags;
    private static final ProtoSettings5 DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoSettings5();
        GeneratedMessage.registerInstance(ProtoSettings5.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int op) {
        // With op shifted down by one, case 0 gives 1, case 2 the field info, case 3 a new
        // message, case 4 a builder and case 5 the default; anything else throws
        // NullPointerException.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] params = {"", "", SessionsHelper.VERIFIER, "", ""};
                ProtoSettings5 def = DEFAULT_INSTANCE;
                return new RawMessageInfo2(def, "", params);
            }
            case 3:
                return new ProtoSettings5();
            case 4:
                return new ProtoBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
