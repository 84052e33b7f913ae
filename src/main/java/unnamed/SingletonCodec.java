/*
 * Serialises ResultBox values through a shared CodecDelegate. encode throws NullPointerException
 * on null input through the getClass call. decode lets the delegate consume the input but always
 * returns the single ResultBox.INSTANCE.
 */
package unnamed;

public final class SingletonCodec implements ContentSource {
  public static final SingletonCodec INSTANCE;

  public final CodecDelegate codec=new CodecDelegate();

  @Override
  public final MemberInfo descriptor() {
    return this.codec.descriptor();
  }

  @Override
  public final void encode(JsonWriter2 jsonWriter2,Object object) {
    ResultBox resultBox=(ResultBox)object;
    resultBox.getClass();
    this.codec.encode(jsonWriter2,resultBox);
  }

  @Override
  public final Object decode(Decoder decoder) {
    this.codec.decode(decoder);
    return ResultBox.INSTANCE;
  }
  static {
    INSTANCE=new SingletonCodec();
  }
}
