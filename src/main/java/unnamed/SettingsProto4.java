/*
 * Protobuf-lite message with a flag and three strings; the static initializer creates one default
 * instance and registers it. The dispatch method v maps its request code to an ordinal through
 * StringFormatter2.caseOf. Ordinal 0 returns byte 1, 2 returns message info built on the default
 * instance, 3 a new instance, 4 a builder, 5 the default instance and 6 a lazily created parser.
 */
package unnamed;

public final class SettingsProto4 extends GeneratedMessageLite {
  private static final SettingsProto4 DEFAULT_INSTANCE;
  private static volatile MessageParser parser;
  private int bitField;
  private boolean hasFlag;
  private String title = "";
  private String subtitle = "";
  private String description = "";

  @Override
  public final Object v(int what, GeneratedMessageLite args) {
    int ordinal = StringFormatter2.caseOf(what);
    if (ordinal == 0) {
      return (byte) 1;
    }
    if (ordinal != 2) {
      if (ordinal != 3) {
        if (ordinal != 4) {
          if (ordinal != 5) {
            if (ordinal != 6) {
              throw null;
            }
            // Double-checked locking on the class, together with the volatile field, makes
            // concurrent callers share a single parser instance.
            MessageParser parser2 = parser;
            if (parser2 == null) {
              MessageParser parser3;
              synchronized (SettingsProto4.class) {
                parser3 = parser;
                if (parser3 == null) {
                  parser3 = new DefaultInstanceParser(DEFAULT_INSTANCE);
                  parser = parser3;
                }
              }
              parser2 = parser3;
            }
            return parser2;
          }
          return DEFAULT_INSTANCE;
        }
        return new ProtoBuilder(DEFAULT_INSTANCE);
      }
      return new SettingsProto4();
    }
    Object[] os = {"", "", "", "", ""};
    SettingsProto4 defaultInstance = DEFAULT_INSTANCE;
    return new RawMessageInfo(defaultInstance, "", os);
  }

  static {
    SettingsProto4 settingsProto4 = new SettingsProto4();
    DEFAULT_INSTANCE = settingsProto4;
    GeneratedMessageLite.registerDefaultInstance(SettingsProto4.class, settingsProto4);
  }
}
