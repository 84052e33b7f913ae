/*
 * A protobuf-lite style message with a repeated list of rule entries and an extras field. One
 * default instance, registered with the base class when the class loads, backs newBuilder, the
 * builder and the parser.
 */
package unnamed;

public final class RuleSetMessage extends zr7 {
    private static final RuleSetMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0;
    private ExtrasMessage extras;
    /**
     * Starts as the shared empty list; addRule swaps in a mutable list before the first add.
     */
    private gs7 rules = EmptyByteString.EMPTY;

    static {
        RuleSetMessage ruleSetMessage = new RuleSetMessage();
        DEFAULT_INSTANCE = ruleSetMessage;
        zr7.t(RuleSetMessage.class, ruleSetMessage);
    }

    public static RuleSetBuilder newBuilder() {
        return (RuleSetBuilder) DEFAULT_INSTANCE.q();
    }

    public final void addRule(SettingsProto2 settingsProto2) {
        gs7 currentRules = this.rules;
        // A non-mutable list is never changed in place; it is replaced by the result of D with
        // twice the current size before the add.
        if (!((ProtoListBase) currentRules).mutable) {
            this.rules = currentRules.D(currentRules.size() << 1);
        }
        this.rules.add(settingsProto2);
    }

    public final void clearRules() {
        // Clearing puts back the shared empty list rather than emptying the current one.
        this.rules = EmptyByteString.EMPTY;
    }

    @Override
    public final Object dispatch(int i, zr7 message) {
        switch (StringFormatter2.methodIndex(i)) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                // "throw null" raises a NullPointerException for index 1 and for any index not
                // listed here.
                throw null;
            case 2:
                return new ft7(DEFAULT_INSTANCE, "", new Object[]{
                        "", "", SettingsProto2.class, ""});
            case 3:
                return new RuleSetMessage();
            case 4:
                return new RuleSetBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER means only one parser is created,
                // even when threads race here.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (RuleSetMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
        }
    }

    public final int getRuleCount() {
        return this.rules.size();
    }
}
