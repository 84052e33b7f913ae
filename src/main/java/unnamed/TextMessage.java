/*
 * Lite protobuf message holding a single string field, text, which starts empty. dispatch
 * subtracts 1 from the code and returns the requested object: a fixed byte for 1, schema info for
 * 3, a new instance for 4, a builder for 5 and the shared default instance for 6. The default
 * instance is created and registered with ProtoMessageBase at class load.
 */
package unnamed;

public final class TextMessage extends ProtoMessageBase
{
    private int bitField0;
    private String text_;
    private static final TextMessage DEFAULT_INSTANCE;
    
    public TextMessage() {
        this.text_ = "";
    }
    
    @Override
    public final Object dispatch(final int n) {
        switch (n - 1) {
            default: {
                // Other codes, such as 2 or 7, throw a NullPointerException through throw null.
                throw null;
            }
            case 0: {
                return (byte)1;
            }
            case 5: {
                return TextMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new TextBuilder(TextMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new TextMessage();
            }
            case 2: {
                return new TextRawInfo(TextMessage.DEFAULT_INSTANCE, "", new Object[] { "", "" });
            }
        }
    }
    
    static {
        ProtoMessageBase.register(TextMessage.class, DEFAULT_INSTANCE = new TextMessage());
    }
}
