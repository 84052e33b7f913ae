/*
 * Protocol-buffer style message with two ints, two booleans and two strings, whose framework calls
 * all go through dynamicMethod. The method kind selects what it returns: the byte 1, message info,
 * a new instance, a builder, the shared default instance or the parser.
 */
package unnamed;

public final class SettingsMessage4 extends GeneratedMessageBase {
  private static final SettingsMessage4 DEFAULT_INSTANCE;

  private int version_;

  private int count_;

  private boolean enabled_;

  private boolean visible_;

  private String title_ = "";

  private String summary_ = "";

  private static volatile ParserFactory PARSER;

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase message) {
    switch (StringFormatter2.getMethodKind(method)) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        {
          Object[] objects=new Object[6];
          objects[0]=(""+"");
          objects[1]=(""+"");
          objects[2]=(""+"");
          objects[3]=(""+"");
          objects[4]=(""+"");
          objects[5]=(""+"");
          String str=(""+"");
          // Message info pairs the default instance with a descriptor string and six field
          // entries.
          return new RawMessageInfo(DEFAULT_INSTANCE,str,objects);
        }
      }
      case 3: {
        return new SettingsMessage4();
      }
      case 4: {
        return new ProtoBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      // Double-checked locking on the volatile PARSER means only one LazyParser is stored, even
      // when threads race.
      case 6: {
        ParserFactory parserFactory=PARSER;
        if (parserFactory == null) {
          synchronized (SettingsMessage4.class) {
            parserFactory=PARSER;
            if (parserFactory == null) {
              parserFactory=new LazyParser(DEFAULT_INSTANCE);
              PARSER=parserFactory;
            }
          }
        }
        return parserFactory;
      }
    }
    // Any other method kind ends in a NullPointerException.
    throw null;
  }
  static {
    // The default instance is built and registered once when the class loads, before dynamicMethod
    // can return it.
    DEFAULT_INSTANCE=new SettingsMessage4();
    GeneratedMessageBase.registerDefaultInstance(SettingsMessage4.class,DEFAULT_INSTANCE);
  }
}
