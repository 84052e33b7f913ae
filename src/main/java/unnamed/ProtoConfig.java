/*
 * Holds one enum-valued field as its number: setValue stores the enum's number and getValue maps
 * it back, giving UNRECOGNIZED when no constant matches. dynamicMethod answers the base class's
 * requests by index using one shared default instance.
 */
package unnamed;

public final class ProtoConfig extends GeneratedMessageLite
{
  private static final ProtoConfig DEFAULT_INSTANCE;
  /**
   * Volatile so that a parser published by one thread is seen fully built by others in the
   * unlocked check below.
   */
  private static volatile MessageParser PARSER;
  private int value_;

  static
  {
    ProtoConfig instance = new ProtoConfig();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageLite.registerDefaultInstance(ProtoConfig.class, instance);
  }

  public static ProtoConfigBuilder newBuilder()
  {
    return (ProtoConfigBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static ProtoConfig getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }

  public final void setValue(ConfigValue value)
  {
    this.value_ = value.getNumber();
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageLite other)
  {
    // Index 0 answers with 1, indexes 3 and 4 create a fresh message or a builder on the default
    // instance, and index 1 or any unknown index throws NullPointerException.
    switch (StringFormatter2.toMethodIndex(method))
    {
    case 0:
      return Byte.valueOf((byte) 1);
    case 1:
    default:
      throw null;
    case 6:
    {
      MessageParser parser = PARSER;
      if (parser == null)
      {
        // Lazily create the shared parser with double-checked locking.
        synchronized (ProtoConfig.class)
        {
          parser = PARSER;
          if (parser == null)
          {
            parser = new DefaultInstanceParser(DEFAULT_INSTANCE);
            PARSER = parser;
          }
        }
      }
      return parser;
    }
    case 5:
      return DEFAULT_INSTANCE;
    case 4:
      return new ProtoConfigBuilder(DEFAULT_INSTANCE);
    case 3:
      return new ProtoConfig();
    case 2:
      return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "" });
    }
  }

  public final ConfigValue getValue()
  {
    ConfigValue value = ConfigValue.forNumber(this.value_);
    if (value == null)
      value = ConfigValue.UNRECOGNIZED;
    return value;
  }
}
