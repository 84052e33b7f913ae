/*
 * A zr7 message type with a name string, a ByteString2 payload and an integer kind code, plus one
 * shared default instance that is registered with zr7 during class initialization. parseFrom runs
 * zr7.x against that default instance, passes the result to zr7.y and returns it cast to Record. v
 * answers zr7's numbered requests with the default instance, new objects, a builder or a lazily
 * created parser. getKind and setKind convert between the caller's kind value and the stored code.
 */
package unnamed;

public final class Record extends
        zr7 {
    /**
     * Name state field.
     */
    private String name = "";
    /**
     * Bytes state field.
     */
    private ByteString2 bytes = ByteString2.EMPTY;
    /**
     * Kind code state field.
     */
    private int kindCode;
    /**
     * Static parser field.
     */
    private static volatile MessageParser PARSER;
    /**
     * Default instance constant field.
     */
    private static final Record
            DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Record();
        // Registration happens during class initialization, so it is done before any static method
        // such as parseFrom or newBuilder can run.
        zr7
                .t(Record.class,
                        DEFAULT_INSTANCE);
    }
    /**
     * Parses a {@link Record} from the given bytes.
     */
    public static Record
    parseFrom(byte[] data,
              ParserOptions extensionRegistry
    )
            throws RetryableIOException {
        final zr7 message
                = zr7.x(
                Record.DEFAULT_INSTANCE,
                data,
                data.length,
                extensionRegistry
        );
        zr7.y(message);

        Record parsed = (Record) message;
        return parsed;
    }
    /**
     * Constructs a new instance of {@link DelegatingWrapper2}.
     */
    public static DelegatingWrapper2 newBuilder() {
        DelegatingWrapper2
                builder =
                (DelegatingWrapper2) DEFAULT_INSTANCE.q();

        return builder;
    }

    public static Record getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Getter for the bytes field.
     * @return
     * The bytes state field.
     */
    public final ByteString2 getBytes() {
        return this.bytes;
    }
    /**
     * Setter for the name field.
     */
    public final void setName(
            final String name
    ) {
        // Calling getClass on a null argument throws NullPointerException, so a null name is
        // rejected before the field changes.
        name.getClass();
        this.name = name;
    }
    /**
     * Setter for the bytes field.
     */
    public final void setBytes(
            final ByteString2 bytes
    ) {
        bytes.getClass();
        this.bytes = bytes;
    }
    /**
     * Getter for field named {@code kind}.
     */
    public final int getKind() {
        int kind = this.kindCode;
        // The stored code is mapped back through EnumUtils2.toKind, and a result of 0 is reported
        // as 1.
        kind = EnumUtils2.toKind(kind);
        int none = 0;
        if (kind == none) {
            kind = 1;
        }

        return kind;
    }
    /**
     * Setter for field named {@code kind}.
     */
    public final void setKind(final int kindCode) {
        int invalid = 1;
        if (kindCode == invalid) {
            Assertion.fail();
            throw null;
        } else {
            // The stored value is the caller's kind minus 2, so setKind(5) stores 3; the value 1
            // is refused through Assertion.fail before anything is stored.
            this.kindCode = -2 + kindCode;
        }
    }

    @Override
    public final Object v(
            int op,
            zr7 message) {
        // The op is first reduced to an ordinal; ordinal 1 has no case, so it and any other
        // unmatched ordinal reach the default branch.
        int index = StringFormatter2.ordinalOf(op);
        switch (index) {
            case 0:
                return (byte) 1;
            case 2:
                return new ft7(
                        DEFAULT_INSTANCE,
                        "", new Object[]{
                                "", "", ""}
                );
            case 3:
                return new Record();
            case 4:
                return new DelegatingWrapper2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile PARSER is read once without the lock and again inside it, so at
                // most one DefaultInstanceParser is created and published even when several
                // threads race here.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (Record.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser(
                                    DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
    /**
     * Getter for the name field.
     */
    public final String getName() {
        return this.name;
    }
}
