/*
 * Protobuf-lite style message with two int fields and a presence bitfield. dispatch answers the
 * runtime by method ordinal with the initialization flag, schema, a new instance, a builder, the
 * default instance or a lazily made parser. The default instance is registered when the class
 * loads.
 */
package unnamed;

public final class ProtoConfigMessage2 extends LiteMessage {
  public static final int FIRST_FIELD_NUMBER = 1;
  public static final int SECOND_FIELD_NUMBER = 2;
  private static volatile MessageParser parser;
  private static final ProtoConfigMessage2 DEFAULT_INSTANCE = new ProtoConfigMessage2();
  private int bitField0;
  private int firstValue;
  private int secondValue;

  static {
    // Registered in the static block, so the runtime can find the default instance as soon as the
    // class is loaded.
    LiteMessage.registerDefaultInstance(ProtoConfigMessage2.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dispatch(int method, LiteMessage other) {
    switch (MethodIndex.ordinalOf(method)) {
      case 0:
        // Returning 1 reports the message as initialized.
        return (byte)1;
      case 2:
        return new MessageSchema(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
      case 3:
        return new ProtoConfigMessage2();
      case 4:
        return new ConfigMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Double-checked locking on the volatile field: the fast path skips the lock, and at most
        // one parser is ever stored and shared.
        MessageParser current = parser;
        if (current == null) {
          MessageParser created;
          synchronized (ProtoConfigMessage2.class) {
            created = parser;
            if (created == null) {
              created = new DefaultParser(DEFAULT_INSTANCE);
              parser = created;
            }
          }
          return created;
        }
        return current;
      default:
        // Any other ordinal, including 1, throws a NullPointerException through throw null.
        throw null;
    }
  }
}
