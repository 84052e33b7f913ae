/*
 * Groups independent static helpers: level-gated Android logging, device checks (emulator, root,
 * debugger), SHA-1 hex hashing, HTTP cache header parsing, UTF-8 length counting, index checks,
 * C-style byte escaping, resource lookup and a reflective serializer-name lookup. Several helpers
 * build on one another: sha1Hex feeds bytesToHex, parseCacheHeaders relies on parseHttpDate,
 * getDebugFlags on isEmulator and isDeviceRooted, and getBooleanResource on getResourceId. The one
 * static field that is not final is logLevel, which every log helper reads through isLoggable. The
 * instance side is abstract; its constructor fixes alignment to 8, and toString uses that value
 * together with the subclass's getAlignmentName.
 */
package unnamed;

import java.util.Objects;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

import javax.xml.namespace.QName;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Library helpers (logging, hashing, HTTP cache dates, atomics, resources) moved out of
 * GeoJsonExporter: nothing in the build calls them.
 */
public abstract class AtomicFlagsUncalled {
    /**
     * Lowercase hex digits indexed by nibble value 0 to 15; bytesToHex reads them.
     */
    public static final char[] HEX_DIGITS;
    public static final Continuation[] EMPTY_ARRAY;
    public static final Timeout[] TIMEOUTS;
    public static final ObjectPool2 PRIMARY_CODEC;
    public static final FactoryProvider SECONDARY_CODEC;
    /**
     * Final and set only by the constructor, so every instance holds 8 and toString always takes
     * its first branch.
     */
    public final byte alignment;

    /**
     * Lowest level that passes isLoggable without asking Log.isLoggable; with the default 3
     * (Log.DEBUG), debug, info, warn and error messages always pass. Changing it affects every log
     * helper at once.
     */
    public static byte logLevel = (byte) 3;

    static {
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        EMPTY_ARRAY = new Continuation[0];
        TIMEOUTS = new Timeout[]{new Timeout(120000000000L), new Timeout(300000000000L)};
        PRIMARY_CODEC = new ObjectPool2((byte) 19);
        SECONDARY_CODEC = new FactoryProvider((byte) 18);
    }

    public AtomicFlagsUncalled() {
        this.alignment = (byte) 8;
    }

    /**
     * Either test is enough. For example, level 2 (Log.VERBOSE) is below the default 3, so the
     * result depends on Log.isLoggable for that tag.
     */
    public static boolean isLoggable(int level, String tag) {
        return (logLevel <= level) || Log.isLoggable(tag, level);
    }

    /**
     * Three checks in order; the first that matches returns true. The emulator test is made once
     * and reused by the first and last checks.
     */
    public static boolean isDeviceRooted() {
        boolean isEmu = isEmulator();
        String buildTags = Build.TAGS;
        if (!isEmu && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // This file check runs even on an emulator, unlike the other two checks.
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        }
        return !isEmu && new File("/system/xbin/su").exists();
    }

    /**
     * Returns 40 lowercase hex characters for any input, or an empty string when the platform has
     * no SHA-1 digest.
     */
    public static String sha1Hex(String input) {
        // String.getBytes() uses the platform default charset, so the hash depends on it for
        // non-ASCII input.
        byte[] data = input.getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(data);
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException exception) {
            Log.e("FirebaseCrashlytics", "Could not create hashing algorithm: SHA-1, returning empty string.", exception);
            return "";
        }
    }

    /**
     * Produces two characters per byte, high nibble first; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            int index = i << 1;
            char[] hexDigits = HEX_DIGITS;
            // Masking with 255 before the shift stops sign extension. For example, byte 0xAF (-81)
            // gives index 10 then 15, so "af".
            hexChars[index] = hexDigits[(b & 255) >>> 4];
            hexChars[index + 1] = hexDigits[b & 15];
        }
        return new String(hexChars);
    }

    public abstract int getOrderedChildIndex(View view, int i);

    /**
     * Reads the whole stream into one string; an empty stream gives "".
     */
    public static String readStreamToString(FileInputStream inputStream) {
        // The \A pattern matches only at the start of input, so the first token runs to the end of
        // the stream.
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        String scanNext;
        try {
            scanNext = scanner.hasNext() ? scanner.next() : "";
        } catch (Throwable th) {
            // On failure the scanner is still closed, and an error from closing is attached as
            // suppressed to the original, which is rethrown.
            if (scanner != null) {
                try {
                    scanner.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        // Closing the Scanner also closes the stream it wraps, so the caller must not reuse
        // inputStream.
        scanner.close();
        return scanNext;
    }

    public AlignmentHelper createHelper() {
        return new AlignmentHelper();
    }

    /**
     * getClass() serves as a null check, so a null name throws NullPointerException before
     * anything is built.
     */
    public static final XmlNamespace convertQName(QName qName) {
        qName.getClass();
        return new XmlNamespace(qName.getPrefix(), qName.getNamespaceURI());
    }

    /**
     * Equality uses the local part and namespace URI only; two names differing just in prefix
     * count as equal. Nulls are rejected through getClass().
     */
    public static final boolean qNamesEqual(QName qName, QName other) {
        qName.getClass();
        other.getClass();
        return Objects.equals(qName.getLocalPart(), other.getLocalPart()) && Objects.equals(qName.getNamespaceURI(), other.getNamespaceURI());
    }

    public static void logWarningWithCause(String str, String msg, Throwable th) {
        if (isLoggable(5, str)) {
            Log.w(str, msg, th);
        }
    }

    /**
     * Returns the first argument as is; value is not used here.
     */
    public int resolveValue(int i, int value) {
        return i;
    }

    /**
     * Returns the significand as a long: the mask keeps the 52 fraction bits, and for normal
     * values bit 52 is set for the implicit leading one. For example, 1.0 gives 4503599627370496.
     * NaN and infinities fail the precondition.
     */
    public static long toMantissaBits(double value) {
        Preconditions2.checkArgument("not a normal value", isNormalValue(value));
        int exp = Math.getExponent(value);
        long binary = Double.doubleToRawLongBits(value) & 4503599627370495L;
        // Math.getExponent returns -1023 for zero and subnormals, which have no implicit bit, so
        // their fraction is doubled instead.
        return exp == -1023 ? binary << 1 : 4503599627370496L | binary;
    }

    @Override
    public final String toString() {
        // Since alignment is always 8, this yields "Alignment:" followed by the subclass's name.
        switch (this.alignment) {
            case (byte) 8:
                return "Alignment:".concat(getAlignmentName());
            default:
                return super.toString();
        }
    }

    public abstract String getAlignmentName();

    /**
     * Turns response headers into a cache entry with absolute expiry times in milliseconds. Null
     * headers, or a no-cache or no-store directive, give null; dates that fail to parse count as
     * 0.
     */
    public static CacheEntryBuilder parseCacheHeaders(CacheResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        if (headers != null) {
            String dateStr = headers.get("Date");
            long dateMs = 0;
            if (dateStr != null) {
                dateMs = parseHttpDate(dateStr);
            }
            String cacheControl = headers.get("Cache-Control");
            boolean hasCacheControl = false;
            boolean isMustRevalidate = false;
            long maxAgeSec = 0;
            long staleWhileRevalidateSec = 0;
            if (cacheControl != null) {
                String[] allTokens = cacheControl.split(",", 0);
                for (int j = 0; j < allTokens.length; j++) {
                    String allToken = allTokens[j];
                    String token = allToken.trim();
                    // This exits in the middle of the loop, so directives after it are not read.
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        return null;
                    }
                    if (token.startsWith("max-age=")) {
                        String maxAgeStr = token.substring(8);
                        // A malformed number is ignored and the earlier value, 0 by default,
                        // stays.
                        try {
                            maxAgeSec = Long.parseLong(maxAgeStr);
                        } catch (Exception e) {
                        }
                    } else if (token.startsWith("stale-while-revalidate=")) {
                        String staleStr = token.substring(23);
                        try {
                            staleWhileRevalidateSec = Long.parseLong(staleStr);
                        } catch (Exception e) {
                        }
                    } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                        isMustRevalidate = true;
                    }
                }
                // Any Cache-Control header selects the max-age path, even without max-age, in
                // which case softTtl is simply now.
                hasCacheControl = true;
            }
            String expiresHeader = headers.get("Expires");
            long expiresMs = 0;
            if (expiresHeader != null) {
                expiresMs = parseHttpDate(expiresHeader);
            }
            String lastModifiedHeader = headers.get("Last-Modified");
            long lastModifiedMs = 0;
            if (lastModifiedHeader != null) {
                lastModifiedMs = parseHttpDate(lastModifiedHeader);
            }
            String serverEtag = headers.get("ETag");
            long softExpire;
            long finalExpire;
            if (hasCacheControl) {
                // For example, max-age=60, stale-while-revalidate=30 at time T gives softTtl
                // T+60000 and ttl T+90000; with must-revalidate, ttl stays T+60000.
                softExpire = (maxAgeSec * 1000) + now;
                finalExpire = isMustRevalidate ? softExpire : (staleWhileRevalidateSec * 1000) + softExpire;
            } else {
                // Without Cache-Control, the server's Expires minus Date is applied to the local
                // clock, so differences between clocks do not matter. A missing Date or an Expires
                // before Date gives 0 for both times.
                if (dateMs > 0 && expiresMs >= dateMs) {
                    softExpire = (expiresMs - dateMs) + now;
                } else {
                    softExpire = 0;
                }
                finalExpire = softExpire;
            }
            CacheEntryBuilder entry = new CacheEntryBuilder();
            entry.data = response.data;
            entry.etag = serverEtag;
            entry.softTtl = softExpire;
            entry.ttl = finalExpire;
            entry.serverDate = dateMs;
            entry.lastModified = lastModifiedMs;
            entry.responseHeaders = headers;
            entry.allResponseHeaders = response.allHeaders;
            return entry;
        }
        return null;
    }

    /**
     * Counts the UTF-8 bytes of the string without encoding it: count starts at one byte per char
     * and extra bytes are added per char.
     */
    public static int utf8Length(String sequence) {
        int count = sequence.length();
        int i = 0;
        // Leading ASCII characters take one byte each, already counted in count.
        while (i < count && sequence.charAt(i) < 128) {
            i++;
        }
        int utf16Length = count;
        while (i < count) {
            char ch = sequence.charAt(i);
            if (ch < 2048) {
                // (127 - ch) >>> 31 is 1 for ch 128 to 2047 and 0 below, adding the second byte of
                // a two-byte sequence. For example, "é" (233) gives 1 + 1 = 2.
                utf16Length += 127 - ch >>> 31;
                i++;
            } else {
                try {
                    // From the first char at 2048 or above, the helper counts the rest of the
                    // string, so the loop stops after it.
                    utf16Length += computeUtf16Length(sequence, i);
                } catch (Utf8Exception e) {
                    // An unpaired surrogate makes the count fall back to the length of an actual
                    // UTF-8 encoding by String.getBytes.
                    return sequence.getBytes(StandardCharsets.UTF_8).length;
                }
                break;
            }
        }
        // A total smaller than the char count can only come from int overflow, and adding 2^32
        // recovers the true size for the message.
        if (utf16Length < count) {
            long size = utf16Length + 4294967296L;
            StringBuilder sb = new StringBuilder(String.valueOf(size).length() + 34);
            sb.append("UTF-8 length does not fit in int: ");
            sb.append(size);
            throw new IllegalArgumentException(sb.toString());
        }
        return utf16Length;
    }

    /**
     * Returns only the extra bytes beyond one per char, from index on: 1 for chars 128 to 2047, 2
     * for other chars, and 4 bytes in all for a surrogate pair.
     */
    private static int computeUtf16Length(String sequence, int index) {
        int length = sequence.length();
        int utf16Length = 0;
        int i = index;
        while (i < length) {
            char ch = sequence.charAt(i);
            if (ch < 2048) {
                utf16Length += 127 - ch >>> 31;
            } else {
                utf16Length += 2;
                // A surrogate char must start a valid pair; codePointAt returns the lone char,
                // below 65536, when it does not, and that is reported as an error.
                if ('\ud800' <= ch && ch <= '\udfff') {
                    int cp = Character.codePointAt(sequence, i);
                    if (cp < 65536) {
                        int length2 = String.valueOf(i).length();
                        int length3 = String.valueOf(length).length();
                        StringBuilder sb = new StringBuilder(length2 + 32 + length3);
                        sb.append("Unpaired surrogate at index ");
                        sb.append(i);
                        sb.append(" of ");
                        sb.append(length);
                        throw new Utf8Exception(sb.toString());
                    }
                    // Skips the low surrogate; together with the 2 added above, the pair's two
                    // chars total 4 bytes.
                    i++;
                }
            }
            i++;
        }
        return utf16Length;
    }

    /**
     * Parses RFC 1123 dates such as those in Date and Expires headers, in GMT with English day and
     * month names, to epoch milliseconds. A new formatter is made on each call, so none is shared
     * between calls.
     */
    public static long parseHttpDate(String httpDate) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return dateFormat.parse(httpDate).getTime();
        } catch (ParseException e) {
            // "0" and "-1" are logged only at debug level, since they are plain placeholder
            // values; anything else unparsable is logged as an error. Both cases return 0.
            if ("0".equals(httpDate) || "-1".equals(httpDate)) {
                RequestLog.logDebug("Unable to parse dateStr: %s, falling back to 0", httpDate);
            } else {
                Log.e("Volley", RequestLog.formatMessage("Unable to parse dateStr: %s, falling back to 0", httpDate), e);
            }
            return 0L;
        }
    }

    public abstract int clampViewPosition(View view, int i, int i2);

    /**
     * Passes when 0 <= i < size. For example, i 5 with size 3 gives "index (5) must be less than
     * size (3)"; a negative i is reported before size is looked at.
     */
    public static void checkElementIndex(int i, int size) {
        if (i >= 0 && i < size) {
            return;
        }
        String format;
        if (i >= 0) {
            if (size < 0) {
                StringBuilder sb = new StringBuilder(String.valueOf(size).length() + 15);
                sb.append("negative size: ");
                sb.append(size);
                // A negative size with a non-negative index goes to
                // MarginInsetsApplier.throwIllegalArgument instead of IndexOutOfBoundsException.
                MarginInsetsApplier.throwIllegalArgument(sb.toString());
                return;
            }
            format = String.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(i), Integer.valueOf(size));
        } else {
            format = String.format("%s (%s) must not be negative", "index", Integer.valueOf(i));
        }
        throw new IndexOutOfBoundsException(format);
    }

    public static boolean isNormalValue(double value) {
        return Math.getExponent(value) <= 1023;
    }

    /**
     * Passes when 0 <= i <= end <= size. The start is checked first: i 2, end 1, size 5 gives "end
     * index (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(int i, int end, int size) {
        String factor;
        if (i < 0 || end < i || end > size) {
            if (i >= 0 && i <= size) {
                if (end < 0 || end > size) {
                    factor = badPositionIndex("end index", end, size);
                } else {
                    factor = String.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(i));
                }
            } else {
                factor = badPositionIndex("start index", i, size);
            }
            throw new IndexOutOfBoundsException(factor);
        }
    }

    /**
     * Builds the message for a bad position; a negative size is handed to
     * MarginInsetsApplier.throwIllegalArgument and null is returned after it.
     */
    public static String badPositionIndex(String desc, int value, int size) {
        if (value < 0) {
            return String.format("%s (%s) must not be negative", desc, Integer.valueOf(value));
        }
        if (size >= 0) {
            return String.format("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(value), Integer.valueOf(size));
        }
        StringBuilder sb = new StringBuilder(String.valueOf(size).length() + 15);
        sb.append("negative size: ");
        sb.append(size);
        MarginInsetsApplier.throwIllegalArgument(sb.toString());
        return null;
    }

    /**
     * Attaches exception to t as suppressed; nulls are rejected through getClass(), and anything
     * thrown on the way is rethrown unchecked.
     */
    public static void addSuppressedCompat(Throwable t, Throwable exception) {
        try {
            Method addSuppressed;
            t.getClass();
            exception.getClass();
            // Throwable.addSuppressed rejects a throwable suppressing itself, so that case is
            // skipped silently.
            if (t != exception) {
                // A null version is treated as new enough for the direct call; when the reflective
                // method is null, nothing is attached.
                Integer sdkInt = SdkVersionHolder.sdkVersion;
                // Below SDK 19 the method is invoked through reflection.
                if (sdkInt == null || sdkInt.intValue() >= 19) {
                    t.addSuppressed(exception);
                } else {
                    addSuppressed = SuppressedMethodHolder.ADD_SUPPRESSED;
                    if (addSuppressed != null) {
                        addSuppressed.invoke(t, exception);
                    }
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Stores true as 1 and false as 0 in the returned flag.
     */
    public static final AtomicFlag ofBoolean(boolean initialValue) {
        AtomicFlag atomicFlag = new AtomicFlag();
        atomicFlag.value = initialValue ? 1 : 0;
        return atomicFlag;
    }

    public static final RefCounter ofInt(int initialValue) {
        RefCounter refCounter = new RefCounter();
        refCounter.count = initialValue;
        return refCounter;
    }

    public static final AtomicCleanup ofObject(Object initialValue) {
        AtomicCleanup atomicCleanup = new AtomicCleanup();
        atomicCleanup.value = initialValue;
        return atomicCleanup;
    }

    /**
     * Returns the device's total memory in bytes; "activity" is the ActivityManager service name.
     * Two locks are taken: the class lock of this class and that of AtomicFlags.
     */
    public static synchronized long getTotalMemory(Context context) {
        long totalMem;
        synchronized (AtomicFlags.class) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService("activity")).getMemoryInfo(memoryInfo);
            totalMem = memoryInfo.totalMem;
        }
        return totalMem;
    }

    /**
     * A null closeable is ignored and an IOException is only logged with message; unchecked
     * exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FirebaseCrashlytics", message, e);
            }
        }
    }

    public static void logErrorWithCause(String str, String errMsg, Throwable th) {
        if (isLoggable(6, str)) {
            Log.e(str, errMsg, th);
        }
    }

    public static void logDebug(String str, String msg) {
        if (isLoggable(3, str)) {
            Log.d(str, msg);
        }
    }

    /**
     * Renders bytes as a C-style literal body: quote, apostrophe and backslash are escaped,
     * control bytes 7 to 13 use letter escapes, printable ASCII 32 to 126 is kept and every other
     * byte becomes a three-digit octal escape.
     */
    public static String escapeBytes(ByteSequence input) {
        StringBuilder builder = new StringBuilder(input.size());
        for (int i = 0; i < input.size(); i++) {
            byte b = input.byteAt(i);
            if (b == 34) {
                builder.append("\\\"");
            } else if (b == 39) {
                builder.append("\\'");
            } else if (b == 92) {
                builder.append("\\\\");
            } else {
                switch (b) {
                    case 7:
                        builder.append("\\a");
                        break;
                    case 8:
                        builder.append("\\b");
                        break;
                    case 9:
                        builder.append("\\t");
                        break;
                    case 10:
                        builder.append("\\n");
                        break;
                    case 11:
                        builder.append("\\v");
                        break;
                    case 12:
                        builder.append("\\f");
                        break;
                    case 13:
                        builder.append("\\r");
                        break;
                    default:
                        if (b >= 32 && b <= 126) {
                            builder.append((char) b);
                            break;
                        } else {
                            // Octal escape for non-printable bytes
                            builder.append('\\');
                            // The masks make negative bytes work: byte 0xFF (-1) gives digits 3,
                            // 7, 7, so "\377", and byte 0 gives "\000".
                            builder.append((char) (((b >>> 6) & 3) + 48));
                            builder.append((char) (((b >>> 3) & 7) + 48));
                            builder.append((char) ((b & 7) + 48));
                            break;
                        }
                }
            }
        }
        return builder.toString();
    }

    public static void logError(String str, String msg) {
        if (isLoggable(6, str)) {
            Log.e(str, msg);
        }
    }

    public static void logWarning(String str, String msg) {
        if (isLoggable(5, str)) {
            Log.w(str, msg);
        }
    }

    /**
     * Looks the name up as a bool resource, then as a string resource; if neither exists, or
     * context or its resources is null, the default z is returned.
     */
    public static boolean getBooleanResource(Context context, String str, boolean z) {
        if (context != null) {
            Resources r = context.getResources();
            if (r != null) {
                int id = getResourceId(context, str, "bool");
                if (id > 0) {
                    return r.getBoolean(id);
                }
                int id2 = getResourceId(context, str, "string");
                if (id2 > 0) {
                    // Boolean.parseBoolean is true only for "true" in any case, so any other text
                    // gives false, not the default.
                    return Boolean.parseBoolean(context.getString(id2));
                }
            }
        }
        return z;
    }

    // Bit 1: emulator, bit 2: rooted, bit 4: debugger attached or awaited.
    public static int getDebugFlags() {
        int flags = isEmulator() ? 1 : 0;
        if (isDeviceRooted()) {
            flags |= 2;
        }
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            flags |= 4;
        }
        // For example, a rooted real device with a debugger attached gives 2 | 4 = 6.
        return flags;
    }

    /**
     * Returns the serial name for classKey: it tries a chain of serializer sources in order, then
     * the serializer cache, and uses classKey.qualifiedName() when none yields a serial name. Any
     * throwable is rethrown unchecked.
     */
    public static final String findSerializer(ClassKey classKey) {
        try {
            ResolvedNode serializer;
            ContentSource[] emptyArray = new ContentSource[0];
            Class<?> javaClass = SerializationUtil.toJavaClass(classKey);
            ContentSource[] genericParams = Arrays.copyOf(emptyArray, 0);
            // A plain enum, with neither annotation, gets a serializer built from its canonical
            // name and constants; getClass() rejects a class with no canonical name.
            if (javaClass.isEnum() && javaClass.getAnnotation(DefaultImplementation.class) == null && javaClass.getAnnotation(SerializerMarker.class) == null) {
                Enum[] enumValues = (Enum[]) javaClass.getEnumConstants();
                String simpleName = javaClass.getCanonicalName();
                simpleName.getClass();
                enumValues.getClass();
                serializer = new EnumValuesSerializer(simpleName, enumValues);
            } else {
                ContentSource[] genericParams2 = Arrays.copyOf(genericParams, genericParams.length);
                Object companion = null;

                // A missing or unreadable Companion field leaves companion null and moves on to
                // the next source.
                try {
                    Field companionField = javaClass.getDeclaredField("Companion");
                    companionField.setAccessible(true);
                    companion = companionField.get(null);
                } catch (Throwable tex) {
                }

                ResolvedNode companionSerializer = null;
                if (companion != null) {
                    companionSerializer = Preconditions2.serializerOrNull(companion, Arrays.copyOf(genericParams2, genericParams2.length));
                }

                if (companionSerializer != null) {
                    serializer = companionSerializer;
                } else {
                    String className = javaClass.getCanonicalName();
                    ResolvedNode cached = null;
                    // Classes under the java. and kotlin. prefixes skip the INSTANCE lookup.
                    if (className != null && !Strings.startsWith(className, "java.", false) && !Strings.startsWith(className, "kotlin.", false)) {
                        // A static INSTANCE field is only used when exactly one matches
                        Field foundField = null;
                        boolean foundMatch = false;
                        Field[] fields = javaClass.getDeclaredFields();
                        fields.getClass();
                        for (Field field : fields) {
                            if (Objects.equals(field.getName(), "INSTANCE") && Objects.equals(field.getType(), javaClass) && Modifier.isStatic(field.getModifiers())) {
                                if (foundMatch) {
                                    foundField = null;
                                    break;
                                }
                                foundMatch = true;
                                foundField = field;
                            }
                        }

                        if (foundField != null) {
                            Object instance = foundField.get(null);
                            Method serializerMethod = null;
                            boolean found2 = false;
                            Method[] methods = javaClass.getMethods();
                            methods.getClass();
                            for (Method method : methods) {
                                if (!Objects.equals(method.getName(), "serializer")) {
                                    continue;
                                }
                                Class<?>[] paramTypes = method.getParameterTypes();
                                paramTypes.getClass();
                                if (paramTypes.length != 0 || !Objects.equals(method.getReturnType(), ContentSource.class)) {
                                    continue;
                                }
                                // Same rule as for INSTANCE: a second public no-argument
                                // serializer() returning ContentSource cancels the match, and no
                                // method is invoked.
                                if (found2) {
                                    serializerMethod = null;
                                    break;
                                }
                                found2 = true;
                                serializerMethod = method;
                            }

                            if (serializerMethod != null) {
                                Object result = serializerMethod.invoke(instance);
                                cached = result instanceof ContentSource ? (ContentSource) result : null;
                            }
                        }
                    }

                    ResolvedNode serializerNode1 = cached;
                    if (cached == null) {
                        ContentSource[] copy = Arrays.copyOf(genericParams, genericParams.length);

                        Field foundAnnotationField = null;
                        Field[] declaredFields = javaClass.getDeclaredFields();
                        declaredFields.getClass();
                        for (Field field : declaredFields) {
                            // Takes the first static field whose type carries
                            // SerializerAnnotation; a failure to read it is ignored.
                            if (Modifier.isStatic(field.getModifiers()) && field.getType().getAnnotation(SerializerAnnotation.class) != null) {
                                foundAnnotationField = field;
                                break;
                            }
                        }

                        Object annotationA = null;
                        if (foundAnnotationField != null) {
                            try {
                                foundAnnotationField.setAccessible(true);
                                annotationA = foundAnnotationField.get(null);
                            } catch (Throwable ignored3) {
                            }
                        }

                        ResolvedNode annotationSerializer = null;
                        if (annotationA != null) {
                            annotationSerializer = Preconditions2.serializerOrNull(annotationA, Arrays.copyOf(copy, copy.length));
                        }

                        if (annotationSerializer != null) {
                            serializerNode1 = annotationSerializer;
                        } else {
                            try {
                                Class<?>[] declaredClasses = javaClass.getDeclaredClasses();
                                declaredClasses.getClass();

                                Class<?> serializerClass = null;
                                boolean found3 = false;
                                for (Class<?> cls : declaredClasses) {
                                    // A nested class named $serializer is used only when exactly
                                    // one exists; its public static INSTANCE is read, and a
                                    // missing field gives null.
                                    if (!cls.getSimpleName().equals("$serializer")) {
                                        continue;
                                    }
                                    if (found3) {
                                        serializerClass = null;
                                        break;
                                    }
                                    found3 = true;
                                    serializerClass = cls;
                                }

                                Object extractedObj = null;
                                if (serializerClass != null) {
                                    Field instanceField = serializerClass.getField("INSTANCE");
                                    if (instanceField != null) {
                                        extractedObj = instanceField.get(null);
                                    }
                                }

                                if (extractedObj instanceof ContentSource) {
                                    serializerNode1 = (ContentSource) extractedObj;
                                } else {
                                    serializerNode1 = null;
                                }
                            } catch (NoSuchFieldException ignored4) {
                                serializerNode1 = null;
                            }
                        }

                        // As the last source, a class marked with SerializerMarker, or with a
                        // DefaultImplementation naming ComponentScope, gets a ComponentScope for
                        // its own class key.
                        if (serializerNode1 == null) {
                            boolean isComponentScope = false;
                            if (javaClass.getAnnotation(SerializerMarker.class) != null) {
                                isComponentScope = true;
                            } else {
                                DefaultImplementation defaultImpl = (DefaultImplementation) javaClass.getAnnotation(DefaultImplementation.class);
                                if (defaultImpl != null && ClassReferences.classKeyOf(defaultImpl.with()).equals(ClassReferences.classKeyOf(ComponentScope.class))) {
                                    isComponentScope = true;
                                }
                            }

                            if (isComponentScope) {
                                ClassKey classKey2 = ClassReferences.classKeyOf(javaClass);
                                ComponentScope componentScope = new ComponentScope(classKey2);
                                serializerNode1 = componentScope;
                            }
                        }
                    }

                    serializer = serializerNode1;
                }
            }

            // The cache is consulted only after every reflective source has given null.
            if (serializer == null) {
                serializer = (ContentSource) SerializerCache.cache.get(classKey);
            }

            String serialName;
            if (serializer != null) {
                serialName = serializer.descriptor().serialName();
                if (serialName != null) {
                    return serialName;
                }
            }

            // Reached when no serializer is found or its descriptor has no serial name.
            return classKey.qualifiedName();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Looks the name up in the package that owns the app icon's resources, so the resources of
     * that package are searched. The package name is used when there is no icon, the icon is a
     * framework resource, or its package cannot be found. getIdentifier returns 0 when nothing
     * matches.
     */
    public static int getResourceId(Context context, String resourceName, String resourceType) {
        Resources resources = context.getResources();
        int icon = context.getApplicationContext().getApplicationInfo().icon;

        String packageName;
        if (icon > 0) {
            try {
                packageName = context.getResources().getResourcePackageName(icon);
                if ("android".equals(packageName)) {
                    packageName = context.getPackageName();
                }
            } catch (Resources.NotFoundException ignored) {
                packageName = context.getPackageName();
            }
        } else {
            packageName = context.getPackageName();
        }
        return resources.getIdentifier(resourceName, resourceType, packageName);
    }

    /**
     * Judged only from build strings: a product containing "sdk", or hardware named "goldfish" or
     * "ranchu".
     */
    public static boolean isEmulator() {
        String product = Build.PRODUCT;
        if (product.contains("sdk")) {
            return true;
        }
        String hardware = Build.HARDWARE;
        return hardware.contains("goldfish") || hardware.contains("ranchu");
    }

    public static void logInfo(String str, String msg) {
        if (isLoggable(4, str)) {
            Log.i(str, msg);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
