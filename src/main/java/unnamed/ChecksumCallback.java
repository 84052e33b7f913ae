/*
 * Receives APK checksum lists from PackageManager and forwards the value of the first checksum
 * with type 8 to a target chosen by mode. Mode 0 sets a ResultFuture with text from the shared
 * TextDecoderHolder encoder, mode 1 sets a ResultFuture with a hex string built here, and any
 * other mode passes the encoded text to a ResultCallback10. The target is cast on every call, so
 * its type must match the mode.
 */
package unnamed;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.List;

public final class ChecksumCallback implements PackageManager.OnChecksumsReadyListener {
    public final byte mode;
    public final Object target;

    /**
     * Default form: mode 0 with a fresh ResultFuture as target.
     */
    public ChecksumCallback() {
        this.mode = 0;
        this.target = new ResultFuture();
    }
    public ChecksumCallback(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Only the first matching entry is used, and later type 8 entries are ignored.
     */
    public final void onChecksumsReady(List list) {
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                 // A null list, no type 8 entry, or any exception all give an empty string in this
                 // mode.
                 if (list == null) {
                    ((ResultFuture) target).set("");
                    return;
                }
                try {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        ApkChecksum checksum = (ApkChecksum) list.get(i);
                        if (checksum.getType() == 8) {
                            byte[] value = checksum.getValue();
                            ((ResultFuture) target).set(TextDecoderHolder.DEFAULT.get().encode(value, value.length));
                            return;
                        }
                    }
                } catch (Throwable unused) {
                    // a failed lookup falls back to the empty result below
                }
                ((ResultFuture) target).set("");
                return;
            }
            case 1: {
                ApkChecksum checksum;
                char[] chars;
                ResultFuture future = (ResultFuture) target;
                // Mode 1 reports null rather than an empty string for a missing list, no match or
                // an exception.
                if (list == null) {
                    future.set(null);
                    return;
                }
                try {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        checksum = (ApkChecksum) list.get(i);
                        if (checksum.getType() == 8) {
                            byte[] bytes = checksum.getValue();
                            // Two characters per byte, so a 32-byte value gives a 64-character
                            // string.
                            chars = new char[bytes.length << 1];
                            for (int j = 0; j < bytes.length; ++j) {
                                int shifted = bytes[j] & 255;
                                char[] digits = GpxParsing.HEX_DIGITS;
                                int pos = j << 1;
                                // High nibble first: byte 0xAB gives 171, so digits[10] is
                                // written, then digits[11].
                                chars[pos] = digits[shifted >>> 4];
                                chars[pos + 1] = digits[shifted & 15];
                            }
                            future.set(new String(chars));
                            return;
                        }
                    }
                    future.set(null);
                } catch (Throwable unused) {
                    future.set(null);
                }
                return;
            }
            // Every mode other than 0 and 1 lands here, including negative bytes.
            default: {
                 if (list == null) {
                    ((ResultCallback10) target).onResult("");
                    return;
                }
                try {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        ApkChecksum checksum = (ApkChecksum) list.get(i);
                        if (checksum.getType() == 8) {
                            byte[] value = checksum.getValue();
                            ((ResultCallback10) target).onResult(TextDecoderHolder.DEFAULT.get().encode(value, value.length));
                            return;
                        }
                    }
                } catch (Throwable unused) {
                    // a failed lookup falls back to the empty result below
                }
                ((ResultCallback10) target).onResult("");
                return;
            }
        }
    }
}
