/*
 * A protobuf-lite message type with two nested message fields; a single default instance is built
 * and registered when the class loads. The generated-message base then calls f with an operation
 * code to get that default, a builder, a fresh instance or the field schema.
 */
package unnamed;

public final class DataStoreMessage
extends GeneratedMessageLite {
    private static final DataStoreMessage DEFAULT_INSTANCE;
    private int bitField;
    private ProtoMessage6 configData;
    private SessionInfoMessage sessionInfo;

    static {
        DataStoreMessage dataStoreMessage;
        DEFAULT_INSTANCE = dataStoreMessage = new DataStoreMessage();
        GeneratedMessageLite.registerDefaultInstance(DataStoreMessage.class, dataStoreMessage);
    }

    @Override
    public final Object f(int n) {
        // Codes are shifted by one, so f(6) reaches case 5 and returns DEFAULT_INSTANCE, while
        // f(1) reaches case 0 and returns 1; codes with no case throw.
        switch (n - 1) {
            default: {
                throw null;
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new DefaultInstanceHolder(DEFAULT_INSTANCE);
            }
            case 3: {
                return new DataStoreMessage();
            }
            case 2: {
                Object[] objectArray = new Object[]{"", "", ""};
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objectArray);
            }
            case 0: {
                return (byte) 1;
            }
        }
    }

}
