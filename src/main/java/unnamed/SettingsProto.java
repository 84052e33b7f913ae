/*
 * Message type holding a bit field, a timestamp and three list fields that all start as the same
 * empty list. The static initializer builds and registers one default instance. dispatch uses an
 * operation code to hand out schema info, new instances, builders, that default or a parser.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessageBase {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int bitField;
    private long timestamp;
    private IndexedSequence values1 = GrowableObjectList.EMPTY;
    private IndexedSequence values2 = values1;
    private IndexedSequence values3 = values2;

    static {
        SettingsProto instance = new SettingsProto();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefault(SettingsProto.class, instance);
    }

    @Override
    public final Object dispatch(int method) {
        // Codes are shifted down by one. For example, method 5 gives step 4 and returns a builder,
        // and any code outside 3 to 7 returns null.
        int step = method - 1;
        if (step == 2) {
            Object[] objArr = {"", "", "", "", SettingEntry.class, ""};
            SettingsProto instance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(instance, "", objArr);
        } else if (step == 3) {
            return new SettingsProto();
        } else {
            if (step == 4) {
                return new SettingsProtoBuilder(DEFAULT_INSTANCE);
            }
            if (step == 5) {
                return DEFAULT_INSTANCE;
            }
            if (step != 6) {
                return null;
            }
            return GeneratedMessageBase.newParser(SettingsProto.class);
        }
    }
}
