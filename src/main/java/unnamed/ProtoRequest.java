/*
 * Lite protobuf-style message holding a byte payload and an optional header. A single default
 * instance is built and registered when the class loads. dynamicMethod dispatches on an operation
 * ordinal to return a new instance, the message-info table, a wrapper, the default instance or a
 * shared parser.
 */
package unnamed;

public final class ProtoRequest extends LiteMessage {
  private static final ProtoRequest DEFAULT_INSTANCE;
  private static volatile MessageParser parser;

  private ByteString2 payload;
  private ProtoHeader header;
  /**
   * Bit value 1 marks a title as present and bit value 2 marks the payload as present.
   */
  private int bitField0;

  static {
    DEFAULT_INSTANCE = new ProtoRequest();
    LiteMessage.registerDefault(ProtoRequest.class, DEFAULT_INSTANCE);
  }

  public ProtoRequest() {
    // The payload starts as the empty byte string, never null.
    payload = ByteString2.EMPTY;
  }

  public static ProtoRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final ProtoHeader getHeader() {
    // An unset header reads as the default header instead of null.
    ProtoHeader current = this.header;
    if (current == null) {
      current = ProtoHeader.getDefaultInstance();
    }

    return current;
  }

  public final boolean hasPayload() {
    return (this.bitField0 & 2) != 0;
  }

  public final ByteString2 payload() {
    return this.payload;
  }

  public final boolean hasTitle() {
    return (this.bitField0 & 1) != 0;
  }

  @Override
  public final Object dynamicMethod(int type, LiteMessage defaultInstance) {
    switch (StringFormatter2.toOrdinal(type)) {
      case 0:
        return (byte) 1;
      case 1:
      default:
        throw null;
      case 2:
        Object[] objects = new Object[]{"", "", ""};
        return new MessageInfoTable(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new ProtoRequest();
      case 4:
        return new MessageWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // lazily create the shared parser with double-checked locking
        MessageParser current = parser;
        if (current == null) {
          synchronized (ProtoRequest.class) {
            // The field is read again under the lock because another thread may have set it after
            // the first check, so only one parser is ever stored.
            current = parser;
            if (current == null) {
              current = new DefaultInstanceParser(DEFAULT_INSTANCE);
              parser = current;
            }
          }

          return current;
        }

        return current;
    }
  }
}
