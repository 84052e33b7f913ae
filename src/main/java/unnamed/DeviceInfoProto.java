/*
 * A message holding a byte payload, an optional nested PublicKeyTemplates and an int count. The
 * static initializer creates and registers the shared default instance. parseFrom, newBuilder,
 * parser and dynamicMethod all work from that default instance. dynamicMethod answers the base's
 * numbered requests, returning a SettingsMessage5 as the builder and creating a parser on first
 * request. The payload always holds a non-null ByteBlock, and the nested message falls back to its
 * default when unset.
 */
package unnamed;

public final class DeviceInfoProto extends GeneratedMessageBase {
    private static final DeviceInfoProto DEFAULT_INSTANCE;
    private static volatile ParserFactory PARSER;
    // Field names are resolved reflectively through the message info.
    private int zza;
    /**
     * Returned by getCount; no setter for it appears here.
     */
    private int zzb;
    /**
     * Optional nested message; bit 0 of zza marks it as assigned.
     */
    private PublicKeyTemplates zzd;
    /**
     * Starts as ByteBlock.EMPTY rather than null, so getPayload returns a block even before
     * setPayload is called.
     */
    private ByteBlock zzc = ByteBlock.EMPTY;

    @Override
    public final Object dynamicMethod(int methodId, GeneratedMessageBase instance) {
        // Cases 0 and 2 to 6 each answer one request from the base; any other index falls to
        // default.
        switch (MethodIndex.toIndex(methodId)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ""};
                return new ProtoRawInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DeviceInfoProto();
            case 4:
                return new SettingsMessage5(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile, so the lock is taken only until a parser exists; the re-read
                // inside the lock keeps two racing threads from each installing a different
                // parser.
                ParserFactory parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceInfoProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        // Runs once at class load, so DEFAULT_INSTANCE is ready before any static method here uses
        // it.
        DeviceInfoProto deviceInfoProto = new DeviceInfoProto();
        DEFAULT_INSTANCE = deviceInfoProto;
        GeneratedMessageBase.registerDefaultInstance(DeviceInfoProto.class, deviceInfoProto);
    }

    public static DeviceInfoProto parseFrom(ByteBlock byteString, ExtensionLookup extensionLookup) {
        return (DeviceInfoProto) GeneratedMessageBase.parseMessage(DEFAULT_INSTANCE, byteString, extensionLookup);
    }

    public static SettingsMessage5 newBuilder() {
        return (SettingsMessage5) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Asks the shared default instance for its parser, so every caller gets the parser of the same
     * instance.
     */
    public static ParserFactory parser() {
        return DEFAULT_INSTANCE.getParser();
    }

    public final ByteBlock getPayload() {
        return this.zzc;
    }

    public final PublicKeyTemplates getLocation() {
        PublicKeyTemplates location = this.zzd;
        // An unset location reads as PublicKeyTemplates' default instance instead of null.
        if (location == null) {
            return PublicKeyTemplates.getDefaultInstance();
        }
        return location;
    }

    public final void setPayload(ByteBlock byteString) {
        // getClass() throws NullPointerException on null, so zzc can never be set to null.
        byteString.getClass();
        this.zzc = byteString;
    }

    public final void setLocation(PublicKeyTemplates location) {
        this.zzd = location;
        // Bit 0 of zza marks the location as assigned; the payload has no presence bit.
        this.zza |= 1;
    }

    public final int getCount() {
        return this.zzb;
    }
}
