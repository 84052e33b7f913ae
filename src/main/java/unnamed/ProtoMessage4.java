/*
 * Message type with three private int fields; the static block builds and registers one shared
 * default instance, and dynamicMethod returns objects built around it.
 */
package unnamed;

public final class ProtoMessage4 extends ProtoMessageBase {
  private static final ProtoMessage4 DEFAULT_INSTANCE;
  private int bits;
  private int count;
  private int flags;

  static {
    ProtoMessage4 defaultInstance = new ProtoMessage4();
    DEFAULT_INSTANCE = defaultInstance;
    ProtoMessageBase.registerDefaultInstance(ProtoMessage4.class, defaultInstance);
  }

  @Override
  public final Object dynamicMethod(int i) {
    // After subtracting 1: code 1 gives byte 1, 3 the schema info, 4 a new instance, 5 a builder,
    // 6 the default; other codes reach throw null, a NullPointerException.
    switch (i - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object objects = new Object[]{"", "", Cardinality.VERIFIER, "", ExportFormatRegistry.VERIFIER};
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", (Object[]) objects);
      }
      case 3: {
        return new ProtoMessage4();
      }
      case 4: {
        return new ProtoBuilder2(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default:
        throw null;
    }
  }
}
