/*
 * Protocol-buffer style message with a shared default instance, which is registered with the base
 * class when the class loads.
 */
package unnamed;

public final class ProtoMessage5 extends GeneratedMessageBase {
    private static final ProtoMessage5 DEFAULT_INSTANCE = new ProtoMessage5();
    private int bitField0;

    private boolean flagK;
    private boolean flagL;
    private boolean hasFlag;
    private IndexedSequence listG = GrowableObjectList.EMPTY_LIST;
    private IndexedSequence listH = listG;
    private IntSequence listI = IntArraySequence.EMPTY;
    private String stringField = "";
    private OptionValue enumField;
    private boolean flagN;
    private SubMessage subMessage;
    private ByteData unknownFields = ByteData.EMPTY;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage5.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessage5 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        int ordinal = methodToInvoke - 1;
        if (ordinal != 2) {
            if (ordinal == 3) {
                return new ProtoMessage5();
            }
            if (ordinal == 4) {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            if (ordinal != 6) {
                return null;
            }
            return GeneratedMessageBase.defaultParser(ProtoMessage5.class);
        }
        // A new descriptor array and schema are built on every schema request.
        Object[] fields = {"", "", "", "", "", "", "", FieldTypes.verifier, "", "", "", "", ""};
        return new RawSchema(DEFAULT_INSTANCE, "", fields);
    }
}
