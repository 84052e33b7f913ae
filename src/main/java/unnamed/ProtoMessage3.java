/*
 * Message type with a name, a bit field and a field list, registered with LiteMessage through its
 * shared default instance at class load.
 */
package unnamed;

public final class ProtoMessage3
  extends LiteMessage
{
  private static volatile MessageParser PARSER;
  private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
  private int bitField0_;
  private String name_ = "";
  private ProtoFieldList fields = ProtoFieldLists.EMPTY;

  static
  {
    LiteMessage.register(ProtoMessage3.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int method, LiteMessage argument)
  {
    // Dispatches by method kind: 0 yields byte 1, 2 schema info, 3 a fresh instance, 4 a builder
    // factory, 5 the default instance and 6 the parser.
    switch (StringHelpers.toMethodKind(method)) {
    case 0:
      return (byte)1;
    case 2:
      Object[] objects = { "", "", "" };
      ProtoMessage3 defaultInstance = DEFAULT_INSTANCE;
      return new MessageSchemaInfo(defaultInstance, "", objects);
    case 3:
      return new ProtoMessage3();
    case 4:
      return new MessageBuilderFactory(DEFAULT_INSTANCE);
    case 5:
      return DEFAULT_INSTANCE;
    case 6:
      MessageParser parser = PARSER;
      if (parser != null)
        return parser;
      // The check is repeated under the class lock so that the volatile PARSER is created only
      // once.
      synchronized (ProtoMessage3.class)
      {
        MessageParser current = PARSER;
        if (current == null)
        {
          current = new DefaultInstanceParser(DEFAULT_INSTANCE);
          PARSER = current;
        }
        return current;
      }
    default:
      throw null;
    }
  }
}
