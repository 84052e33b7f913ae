/*
 * Lite protobuf message with a boolean flag (field 1) and an int count (field 2). Setters record
 * presence in bitField0. dispatch maps a method index to the requested object: a new instance, a
 * builder, the shared default instance, schema info or the lazily created parser. The default
 * instance is created and registered with GeneratedMessageLite when the class loads, before any
 * dispatch call can return it.
 */
package unnamed;

public final class FlagCountMessage extends GeneratedMessageLite
{
    private int bitField0;
    private static final FlagCountMessage DEFAULT_INSTANCE;
    public static final int FLAG_FIELD_NUMBER = 1;
    private boolean flag_;
    public static final int COUNT_FIELD_NUMBER = 2;
    private int count_;
    private static volatile MessageParser PARSER;
    
    public static FlagCountBuilder newBuilder() {
        return (FlagCountBuilder)FlagCountMessage.DEFAULT_INSTANCE.newBuilderInstance();
    }
    
    public final boolean getFlag() {
        return this.flag_;
    }
    
    public final void setFlag(final boolean flag_) {
        // Bit 0x1 marks flag as present even when it is set to false.
        this.bitField0 |= 0x1;
        this.flag_ = flag_;
    }
    
    @Override
    public final Object dispatch(final int n, final GeneratedMessageLite generatedMessageLite) {
        // An index not handled here throws a NullPointerException through throw null.
        switch (StringFormatter2.methodIndex(n)) {
            default: {
                throw null;
            }
            case 0: {
                return (byte)1;
            }
            case 6: {
                MessageParser parser;
                // Double-checked lazy creation. The volatile PARSER is read once without a lock
                // and again under the class lock, so only one parser is ever stored.
                if ((parser = FlagCountMessage.PARSER) == null) {
                    synchronized (FlagCountMessage.class) {
                        parser = FlagCountMessage.PARSER;
                        if (parser == null) {
                            parser = (FlagCountMessage.PARSER = new DefaultInstanceParser(FlagCountMessage.DEFAULT_INSTANCE));
                        }
                    }
                }
                return parser;
            }
            case 5: {
                return FlagCountMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new FlagCountBuilder(FlagCountMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new FlagCountMessage();
            }
            case 2: {
                return new RawMessageInfo(FlagCountMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
        }
    }
    
    static {
        GeneratedMessageLite.register(FlagCountMessage.class, DEFAULT_INSTANCE = new FlagCountMessage());
    }
    
    public final void setCount(final int count_) {
        // Bit 0x2 marks count as present, including when the value is 0.
        this.bitField0 |= 0x2;
        this.count_ = count_;
    }
}
