/*
 * Message type holding platform, OS version, device model and API level. Each setter records a
 * presence bit in bitField0. The static block registers one default instance, which f returns and
 * builds from.
 */
package unnamed;

import android.os.Build;

public final class DeviceInfo extends xb8 {
    private static final DeviceInfo DEFAULT_INSTANCE;
    private int apiLevel_;
    private int bitField0;
    private String model_ = "";
    private String osVersion_ = "";
    private int platform_;

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.g();
    }

    public static void setApiLevel(DeviceInfo deviceInfo, int i) {
        // Presence bits are platform 1, OS version 2, model 4 and API level 8, so all four
        // together give 15.
        deviceInfo.bitField0 |= 8;
        deviceInfo.apiLevel_ = i;
    }

    public static void setModel(DeviceInfo deviceInfo) {
        String str = Build.MODEL;
        // getClass acts as a null check, throwing before any field changes if the build string is
        // null.
        str.getClass();
        deviceInfo.bitField0 |= 4;
        deviceInfo.model_ = str;
    }

    public static void setOsVersion(DeviceInfo deviceInfo) {
        String str = Build.VERSION.RELEASE;
        str.getClass();
        deviceInfo.bitField0 |= 2;
        deviceInfo.osVersion_ = str;
    }

    public static void setPlatform(DeviceInfo deviceInfo) {
        // Platform is always stored as 1.
        deviceInfo.platform_ = 1;
        deviceInfo.bitField0 |= 1;
    }

    static {
        DeviceInfo deviceInfo = new DeviceInfo();
        DEFAULT_INSTANCE = deviceInfo;
        xb8.k(DeviceInfo.class, deviceInfo);
    }

    @Override
    public final Object f(int i) {
        // Shifted selector: after subtracting one, 0 returns byte 1, 2 the message info, 3 a fresh
        // instance, 4 a builder and 5 the default instance. Anything else throws.
        int b = i - 1;
        if (b != 0) {
            if (b == 2) {
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            if (b == 3) {
                return new DeviceInfo();
            }
            if (b != 4) {
                if (b != 5) {
                    throw null;
                }
                return DEFAULT_INSTANCE;
            }
            return new MessageBuilder2(DEFAULT_INSTANCE);
        }
        return (byte) 1;
    }
}
