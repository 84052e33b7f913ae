/*
 * Protocol buffer message holding a package name, signature bytes and an int case field. A static
 * block registers the default instance. dynamicMethod returns what the runtime asks for by index:
 * builders, new or default instances, schema info, or a shared parser.
 */
package unnamed;

public final class SignatureMessage extends ProtoMessage {
    private static final SignatureMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Stored as the setCase argument minus 2; getCaseNumber adds the 2 back only for stored values
     * 0 to 4.
     */
    private int caseValue;
    private String packageName_ = "";
    private ByteString2 signature_ = ByteString2.EMPTY;

    static {
        SignatureMessage myClass = new SignatureMessage();
        DEFAULT_INSTANCE = myClass;
        ProtoMessage.registerDefaultInstance(SignatureMessage.class, myClass);
    }

    public static SignatureMessageBuilder newBuilder() {
        return (SignatureMessageBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static SignatureMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ByteString2 getSignature() {
        return signature_;
    }

    public final void setPackageName(String value) {
        // getClass throws NullPointerException on null, so a null value is rejected before it is
        // stored.
        value.getClass();
        packageName_ = value;
    }

    public final void setSignature(ByteString2 value) {
        value.getClass();
        signature_ = value;
    }

    /**
     * Stored values 0 to 4 map to 2 to 6, and anything else yields 1; e.g. setCase(5) stores 3 and
     * reads back 5, while setCase(9) stores 7 and reads back 1.
     */
    public final int getCaseNumber() {
        int value = caseValue;
        int result = 2;
        switch(value) {
            case 0: {
                break;
            }
            case 1: {
                result = 3;
                break;
            }
            case 2: {
                result = 4;
                break;
            }
            case 3: {
                result = 5;
                break;
            }
            case 4: {
                result = 6;
                break;
            }
            default: {
                result = 0;
                break;
            }
        }

        return (result == 0) ? 1 : result;
    }

    public final void setCase(int value) {
        caseValue = value - 2;
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        // Index 0 answers with byte 1; any index other than 0 or 2 to 6 reaches throw null, which
        // raises NullPointerException.
        switch(StringFormatter2.toIndex(method)) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            }
            case 3: {
                return new SignatureMessage();
            }
            case 4: {
                return new SignatureMessageBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                // The parser is created once under the class lock; checking the volatile field
                // again inside the lock stops two threads from each creating and publishing one.
                MessageParser defaultInstanceParser = SignatureMessage.PARSER;
                if(defaultInstanceParser == null) {
                    MessageParser defaultInstanceParser1;
                    synchronized (SignatureMessage.class) {
                        defaultInstanceParser1 = SignatureMessage.PARSER;
                        if(defaultInstanceParser1 == null) {
                            defaultInstanceParser1 = new DefaultInstanceParser(SignatureMessage.DEFAULT_INSTANCE);
                            SignatureMessage.PARSER = defaultInstanceParser1;
                        }
                    }

                    return defaultInstanceParser1;
                }

                return defaultInstanceParser;
            }
            default: {
                throw null;
            }
        }
    }

    public final String getPackageName() {
        return packageName_;
    }
}
