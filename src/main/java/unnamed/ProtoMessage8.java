/*
 * Message type with a single list field, items_, and a shared default instance created in the
 * static block and passed to GeneratedMessageBase.o.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage8 extends GeneratedMessageBase {
    private ProtoList items_ = GrowableObjectList.EMPTY_LIST;
    private static final ProtoMessage8 DEFAULT_INSTANCE;

    static {
        ProtoMessage8 protoMessage8 = new ProtoMessage8();
        DEFAULT_INSTANCE = protoMessage8;
        GeneratedMessageBase.o(ProtoMessage8.class, protoMessage8);
    }

    /**
     * Returns the field itself, not a copy.
     */
    public final List getItemsList() {
        return items_;
    }

    public static ProtoMessage8 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object s(int methodToInvoke) {
        // One is subtracted first, so s(4) builds a new message, s(5) a builder over
        // DEFAULT_INSTANCE and s(6) the default itself; arguments outside 3 to 7 yield null.
        switch (methodToInvoke - 1) {
            case 2:
                return new hn4(DEFAULT_INSTANCE, "", new Object[]{"", SettingsMessage3.class});
            case 3:
                return new ProtoMessage8();
            case 4:
                return new ProtoMessage8Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.m(ProtoMessage8.class);
            default:
                return null;
        }
    }
}
