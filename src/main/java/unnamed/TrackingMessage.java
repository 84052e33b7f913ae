/*
 * Declares a lite protocol-buffer-style message with one shared default instance, registered with
 * LiteMessageBase when the class loads, and a dispatch method that answers numbered requests from
 * the base class.
 */
package unnamed;

public final class TrackingMessage extends LiteMessageBase {
  private int bitField0_;
  
  private static final TrackingMessage DEFAULT_INSTANCE;
  
  private int version_;
  
  private int mode_;
  
  private int width_;
  
  private int height_;
  
  private int flags_;
  
  private ProtoMessageLite2 config_;
  
  private FieldList items_ = Defaults2.EMPTY;
  
  private String name_ = "";
  
  static {
    DEFAULT_INSTANCE = new TrackingMessage();
    
    LiteMessageBase.registerDefaultInstance(TrackingMessage.class, DEFAULT_INSTANCE);
  }
  
  @Override
  public final Object dispatch(int methodToInvoke) {
    // Shifted by one: request 1 returns byte 1, 3 the field table, 4 a new message, 5 a wrapper of
    // the default instance and 6 the default instance itself.
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;
      
      case 2: {
        Object[] objects = new Object[]{
          "", "", "", ExportFormatRegistry.VERIFIER, "", Cardinality.STRICT_VERIFIER, "", ConsentHelper.VERIFIER, "", Cardinality.VERIFIER, "", ""
        };
        
        return new FieldInfoTable(DEFAULT_INSTANCE, "", objects);
      }
      
      case 3:
        return new TrackingMessage();
      
      case 4:
        return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
      
      case 5:
        return DEFAULT_INSTANCE;
    }
    
    // Any other request number, including 2, ends here and raises NullPointerException.
    throw null;
  }
}
