/*
 * Protobuf-lite style message describing a device. Each setter stores its field and sets its own
 * presence bit in bitField0: 1, 2, 4 and so on up to 128, in the order the setters are declared.
 * newBuilder asks the registered default instance for a builder. The method v maps a method index
 * to schema info, a new instance, a builder, the default instance or a parser.
 */
package unnamed;

import android.os.Build;

public final class DeviceInfoMessage extends GeneratedMessageLite {
  private static volatile MessageParser PARSER;
  private int bitField0;

  private int platform;

  private long elapsedTime;

  private long timestamp;

  private String model = "";

  private String locale = "";

  private int networkType;

  private String packageName = "";

  private ByteString2 payload;

  public DeviceInfoMessage() {
    this.payload = ByteString2.EMPTY;
  }

  private static final DeviceInfoMessage DEFAULT_INSTANCE;

  static {
    DEFAULT_INSTANCE = new DeviceInfoMessage();
    GeneratedMessageLite.registerDefaultInstance(DeviceInfoMessage.class, DEFAULT_INSTANCE);
  }

  public static DeviceInfoMessageBuilder newBuilder() {
    return (DeviceInfoMessageBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public final void setPayload(ByteStringImpl check) {
    // getClass() serves only as a null check, so a null argument throws NullPointerException
    // before any state changes.
    check.getClass();
    this.bitField0 |= 1;
    this.payload = check;
  }

  public final void setTimestamp(long value) {
    this.bitField0 |= 2;
    this.timestamp = value;
  }

  public final void setModel(String value) {
    // The argument is overwritten, so the stored model is always Build.MODEL.
    value = Build.MODEL;
    value.getClass();
    this.bitField0 |= 4;
    this.model = value;
  }

  public final void setLocale(String value) {
    value.getClass();
    this.bitField0 |= 8;
    this.locale = value;
  }

  public final void setElapsedTime(long value) {
    this.bitField0 |= 16;
    this.elapsedTime = value;
  }

  public final void setPackageName(String value) {
    value.getClass();
    this.bitField0 |= 32;
    this.packageName = value;
  }

  public final void setPlatform(int value) {
    // The stored value is always 1, whatever is passed.
    this.platform = 1;
    this.bitField0 |= 64;
  }

  public final void setNetworkType(int networkType) {
    // The value is stored offset by two, so passing 5 stores 3.
    this.networkType = networkType - 2;
    this.bitField0 |= 128;
  }

  @Override
  public final Object v(int method, GeneratedMessageLite messageBuilder) {
    switch (StringFormatter2.toCaseIndex(method)) {
      case 0:
        break;
      case 2:
        Object[] tmp = {"", "", "", "", "", "", "", "", ""};
        return new RawMessageInfo(DEFAULT_INSTANCE, "", tmp);
      case 3:
        return new DeviceInfoMessage();
      case 4:
        return new DeviceInfoMessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Double-checked locking on the volatile PARSER creates a single parser even when the
        // first calls run concurrently.
        MessageParser localDeviceInfoMessage = PARSER;
        if (localDeviceInfoMessage == null) {
          synchronized (DeviceInfoMessage.class) {
            localDeviceInfoMessage = PARSER;
            if (localDeviceInfoMessage == null) {
              localDeviceInfoMessage = new DefaultInstanceParser(DEFAULT_INSTANCE);
              PARSER = localDeviceInfoMessage;
            }
          }
        }
        return localDeviceInfoMessage;
      default:
        // Index 1, and any index outside 0 to 6, throws NullPointerException.
        throw null;
    }
    // Only index 0 reaches this line.
    return Byte.valueOf((byte) 1);
  }
}
