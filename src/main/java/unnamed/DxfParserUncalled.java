/*
 * Helpers for several byte and XML formats, with no state shared between them apart from the
 * constant fields. parseFontFamily reads a font-family XML resource into either a provider entry
 * (queries plus Base64-decoded certificate lists) or a list of font files; skipElement consumes
 * nested elements on the way. The AC-4 routines read a sync frame header (size, sample rate,
 * sample count) through a BitReader, write a 7-byte sync header, and skip or pick values out of
 * codec and channel configuration bits. The rest converts BigIntegers to byte arrays, writes bytes
 * of a long as character pairs, builds a data-store path, and does compare-and-set on lock objects
 * by synchronizing on them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cts.CRSFactory;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Font XML, AC-4 audio header, big-integer, hex and lock helpers, moved out of DxfParser (library
 * code that nothing in the build calls). Out of the build.
 */
public abstract class DxfParserUncalled implements DxfReadable {
    /**
     * This is the first index used by loadBase64Arrays and toFixedLengthBytes.
     */
    public static final int ZERO_INDEX = 0;
    public static final ByteCodec byteCodecA = new ByteCodec((byte) 3);
    public static final ByteCodec byteCodecB = new ByteCodec((byte) 4);
    /**
     * parseSyncFrameInfo reads this as its sample-count table, indexed by the 4-bit frame-rate
     * index 0 to 13.
     */
    public static final int[] screenWidths = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
    public static final ByteArrayQueue objectPool = new ByteArrayQueue((byte) 21);

    /**
     * Event codes follow XmlPullParser: 2 is START_TAG, 3 is END_TAG and 1 is END_DOCUMENT. The
     * loop stops at the first start tag, or fails if the document ends first.
     */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources)
            throws IOException, XmlPullParserException {
        while (true) {
            int next = parser.next();
            if (next == 2) {
                break;
            }
            if (next == 1) {
                throw new XmlPullParserException("No start tag found");
            }
        }
        // require throws unless the current event is a start tag named font-family.
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            // Attributes are read by index. Strategy and timeout default to 1 and 500. The array
            // is recycled before the children are read, since every value has already been copied
            // out.
            TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.fontFamily);
            String authority = array.getString(0);
            String packageName = array.getString(5);
            String query = array.getString(6);
            String secondaryQuery = array.getString(2);
            int certificatesResId = array.getResourceId(1, 0);
            int fetchStrategy = array.getInteger(3, 1);
            int fetchTimeout = array.getInteger(4, 500);
            String systemFontFamilyName = array.getString(7);
            array.recycle();
            // Authority and package together make this a provider family; without them, font
            // children are read below.
            if (authority != null && packageName != null) {
                List certificates = loadBase64Arrays(resources, certificatesResId);
                ArrayList requests = new ArrayList<>();
                // The loop runs to the font-family end tag. Each fallback child becomes one
                // request that shares the family's authority, package and certificates.
                while (parser.next() != 3) {
                    if (parser.getEventType() == 2) {
                        if (parser.getName().equals("fallback")) {
                            TypedArray fallbackAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser),
                                    FontStyleables.fontFamilyFallback);
                            ProviderFontRequest request;
                            try {
                                String fallbackQuery = fallbackAttrs.getString(0);
                                String familyName = fallbackAttrs.getString(1);
                                String styleName = fallbackAttrs.getString(2);
                                // A fallback without query is rejected. The finally block still
                                // recycles its attributes.
                                if (fallbackQuery == null) {
                                    throw new XmlPullParserException("query attribute must be set in fallback element");
                                }
                                while (parser.next() != 3) {
                                    skipElement(parser);
                                }
                                request = new ProviderFontRequest(authority, packageName, fallbackQuery, familyName,
                                        styleName, certificates);
                            } finally {
                                fallbackAttrs.recycle();
                            }
                            requests.add(request);
                        } else {
                            skipElement(parser);
                        }
                    }
                }
                // Fallback children take precedence. The query attribute is used only when there
                // are none, and the secondary query is added only next to a query.
                if (!requests.isEmpty()) {
                    return new ProviderFontEntry(requests, fetchStrategy, fetchTimeout, systemFontFamilyName);
                }
                if (query != null) {
                    requests.add(new ProviderFontRequest(authority, packageName, query, null, null, certificates));
                    if (secondaryQuery != null) {
                        requests.add(new ProviderFontRequest(authority, packageName, secondaryQuery, null, null,
                                certificates));
                    }
                    return new ProviderFontEntry(requests, fetchStrategy, fetchTimeout, systemFontFamilyName);
                }
                // A provider family with neither fallback children nor a query attribute is
                // reported as an illegal argument.
                MarginInsetsApplier.throwIllegalArgument(
                        "The provider font XML requires query attribute or fallback children.");
                return null;
            }
            ArrayList fonts = new ArrayList<>();
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("font")) {
                        TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser),
                                FontStyleables.fontFamilyFont);
                        // Each font attribute has two indices. The higher one (8, 6, 9, 7, 5) wins
                        // when present, else the lower (1, 2, 3, 4, 0) is used. Weight defaults to
                        // 400, italic means a value of exactly 1, and ttcIndex defaults to 0.
                        int weightIndex = 8;
                        if (!fontAttrs.hasValue(8)) {
                            weightIndex = 1;
                        }
                        int weight = fontAttrs.getInt(weightIndex, 400);
                        boolean italic = 1 == fontAttrs.getInt(fontAttrs.hasValue(6) ? 6 : 2, 0);
                        int ttcIndexIndex = 9;
                        if (!fontAttrs.hasValue(9)) {
                            ttcIndexIndex = 3;
                        }
                        String variationSettings = fontAttrs.getString(fontAttrs.hasValue(7) ? 7 : 4);
                        int ttcIndex = fontAttrs.getInt(ttcIndexIndex, 0);
                        int resourceIndex;
                        if (fontAttrs.hasValue(5)) {
                            resourceIndex = 5;
                        } else {
                            resourceIndex = 0;
                        }
                        int resourceId = fontAttrs.getResourceId(resourceIndex, 0);
                        // Resource id and file name come from the same attribute index.
                        String fileName = fontAttrs.getString(resourceIndex);
                        fontAttrs.recycle();
                        while (parser.next() != 3) {
                            skipElement(parser);
                        }
                        fonts.add(new FontFileEntry(weight, ttcIndex, resourceId, fileName, variationSettings, italic));
                        continue;
                    }
                    skipElement(parser);
                }
            }
            // Without any font children, the result is null rather than an empty entry.
            if (fonts.isEmpty()) {
                return null;
            }
            return new FontFilesEntry((FontFileEntry[]) fonts.toArray(new FontFileEntry[0]));
        }
        skipElement(parser);
        return null;
    }

    /**
     * Accumulates values into one slot. null and a give a; a and b give a new list [a, b]; [a, b]
     * and c append to that same list. A first value that is itself an ArrayList is therefore
     * appended to.
     */
    public static final Object appendOrWrap(Object current, Object value) {
        if (current == null) {
            return value;
        }
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(value);
            return current;
        }
        ArrayList list = new ArrayList<>(4);
        list.add(current);
        list.add(value);
        return list;
    }

    /**
     * Id 0 or an empty typed array gives an empty list. When entry 0 has type 1 (a reference),
     * each entry names its own string array and yields one list, and entries with id 0 are
     * skipped. Otherwise the resource itself is one string array and yields a single list. Each
     * string is Base64-decoded with flags 0. The finally block recycles even on the early empty
     * return.
     */
    public static List loadBase64Arrays(Resources resources, int i) {
        if (i == 0) {
            return Collections.EMPTY_LIST;
        }
        TypedArray obtainTypedArray = resources.obtainTypedArray(i);
        ArrayList arrayList;
        try {
            if (obtainTypedArray.length() == 0) {
                return Collections.EMPTY_LIST;
            }
            arrayList = new ArrayList();
            if (obtainTypedArray.getType(ZERO_INDEX) == 1) {
                for (int i2 = ZERO_INDEX; i2 < obtainTypedArray.length(); i2++) {
                    int resourceId = obtainTypedArray.getResourceId(i2, 0);
                    if (resourceId != 0) {
                        String[] stringArray = resources.getStringArray(resourceId);
                        ArrayList arrayList2 = new ArrayList();
                        for (String decode : stringArray) {
                            arrayList2.add(Base64.decode(decode, 0));
                        }
                        arrayList.add(arrayList2);
                    }
                }
            } else {
                String[] stringArray = resources.getStringArray(i);
                ArrayList arrayList3 = new ArrayList();
                for (String decode2 : stringArray) {
                    arrayList3.add(Base64.decode(decode2, 0));
                }
                arrayList.add(arrayList3);
            }
        } finally {
            obtainTypedArray.recycle();
        }
        return arrayList;
    }

    public static Set singletonSet(Object value) {
        return Collections.singleton(value);
    }

    /** Skips the rest of the current element including all nested elements. */
    public static void skipElement(XmlResourceParser parser) throws IOException, XmlPullParserException {
        // Depth 1 stands for the start tag already read. Each start tag adds one, each end tag
        // removes one, and other events are ignored. After <a> of <a><b/></a>: b starts (2), b
        // ends (1), a ends (0) and the loop stops.
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next != 2) {
                if (next == 3) {
                    depth--;
                }
                continue;
            }
            depth++;
        }
    }

    /**
     * An index outside text makes charAt throw StringIndexOutOfBoundsException before this message
     * is built.
     */
    public static final void throwUnexpectedChar(String text, int index, String expected) {
        throw new IllegalArgumentException("Expected " + expected + " at index " + index + ", but was '"
                + text.charAt(index) + "'");
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3. Any other input, such as 5 or -1, gives 1.
     */
    public static int mapIndexToValue(int i) {
        for (int i2 : new int[]{1, 2, 3}) {
            if (i2 != 0) {
                if (i2 - 1 == i) {
                    return i2;
                }
            } else {
                throw null;
            }
        }
        return 1;
    }

    /**
     * The message is formatted only when the check fails.
     */
    public static void checkArgument(boolean condition, String format, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    /**
     * toByteArray is big-endian two's complement, so a leading zero byte may appear: 255 gives {0,
     * -1}.
     */
    public static byte[] toUnsignedBytes(BigInteger bigInteger) {
        if (bigInteger.signum() != -1) {
            return bigInteger.toByteArray();
        }
        MarginInsetsApplier.throwIllegalArgument("n must not be negative");
        return null;
    }

    /**
     * Maps 0 to 3 onto 1 to 4; any other value gives 0.
     */
    public static int toOneBasedCode(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        return 0;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /** Reads an AC-4 sync frame header: sample rate, total frame size and sample count. */
    public static Ac4FrameInfo parseSyncFrameInfo(BitReader bitReader) {
        // A 16-bit frame size of 65535 means a 24-bit size follows and the header is 7 bytes
        // instead of 4. With a size of 1000 the total is 1004, or 1006 with sync word 44097.
        int syncWord = bitReader.readBits(16);
        int frameSize = bitReader.readBits(16);
        int headerSize;
        if (frameSize == 65535) {
            frameSize = bitReader.readBits(24);
            headerSize = 7;
        } else {
            headerSize = 4;
        }
        int totalSize = frameSize + headerSize;
        if (syncWord == 44097) {
            // The CRC-protected sync word adds two trailing bytes.
            totalSize += 2;
        }
        // This variable-length field is skipped: a 2-bit value of 3 is followed by 2-bit chunks
        // for as long as each trailing flag is set.
        if (bitReader.readBits(2) == 3) {
            do {
                bitReader.readBits(2);
            } while (bitReader.readFlag());
        }
        // The 10-bit counter serves only as the phase (counter mod 5) for the sample count below.
        int sequenceCounter = bitReader.readBits(10);
        if (bitReader.readFlag() && bitReader.readBits(3) > 0) {
            bitReader.skipBits(2);
        }
        int sampleRate;
        // A clear flag means 44100 Hz, a set flag 48000 Hz.
        if (true != bitReader.readFlag()) {
            sampleRate = 44100;
        } else {
            sampleRate = 48000;
        }
        int frameRateIndex = bitReader.readBits(4);
        int[] sampleCounts = screenWidths;
        int sampleCount;
        // At 44100 only index 13 is valid. At 48000, indices 0 to 13 take the table value plus one
        // in some phases: phases 1 and 3 for index 3 or 8, phase 2 for 8 or 11, phase 4 for 3, 8
        // or 11, and phase 0 never. At 48000 with index 3 and counter 13 (phase 3), the count is
        // table[3] + 1. Any other case gives 0.
        counts: {
            if (sampleRate == 44100 && frameRateIndex == 13) {
                sampleCount = sampleCounts[13];
            } else if (sampleRate == 48000 && frameRateIndex < 14) {
                sampleCount = sampleCounts[frameRateIndex];
                int phase = sequenceCounter % 5;
                if (phase != 1) {
                    if (phase == 2) {
                        if (frameRateIndex != 8 && frameRateIndex != 11) {
                            break counts;
                        }
                        sampleCount++;
                        break counts;
                    }
                    if (phase != 3) {
                        if (phase == 4 && (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11)) {
                            sampleCount++;
                        }
                        break counts;
                    }
                }
                if (frameRateIndex == 3 || frameRateIndex == 8) {
                    sampleCount++;
                }
            } else {
                sampleCount = 0;
            }
        }
        return new Ac4FrameInfo(sampleRate, totalSize, sampleCount);
    }

    /**
     * A negative value is rejected, and an exact length is returned as is. One byte too many is
     * allowed only when it is a leading zero, which is stripped: 255 to 1 byte gives {-1}, but 256
     * fails. Shorter arrays are left-padded with zeros, so 1 to 4 bytes gives {0, 0, 0, 1}.
     */
    public static byte[] toFixedLengthBytes(BigInteger bigInteger, int i) {
        byte[] bArr;
        if (bigInteger.signum() == -1) {
            MarginInsetsApplier.throwIllegalArgument("integer must be nonnegative");
            return null;
        }
        byte[] byteArray = bigInteger.toByteArray();
        int length = byteArray.length;
        if (length == i) {
            return byteArray;
        }
        if (length <= i + 1) {
            if (length == i + 1) {
                if (byteArray[ZERO_INDEX] == 0) {
                    bArr = Arrays.copyOfRange(byteArray, 1, length);
                } else {
                    BigIntUtil.fail("integer too large");
                    return null;
                }
            } else {
                bArr = new byte[i];
                System.arraycopy(byteArray, ZERO_INDEX, bArr, i - length, length);
            }
            return bArr;
        }
        BigIntUtil.fail("integer too large");
        return null;
    }

    /** Writes a 7-byte AC-4 sync header carrying the given frame size. */
    public static void writeSyncHeader(int frameSize, ByteOutputStream out) {
        // After the four fixed bytes, the frame size is written big-endian in bytes 4 to 6,
        // keeping only its low 24 bits: 70000 gives 0x01, 0x11, 0x70.
        out.require(7);
        byte[] buf = out.buffer;
        buf[0] = -84;
        buf[1] = 64;
        buf[2] = -1;
        buf[3] = -1;
        buf[4] = (byte) (frameSize >> 16 & 0xff);
        buf[5] = (byte) (frameSize >> 8 & 0xff);
        buf[6] = (byte) (frameSize & 0xff);
    }

    public static void readCodecConfig(BitReader bitReader, AudioConfig audioConfig) throws ParseException {
        // A 5-bit value of 7 to 10 means an extension follows, which is skipped. objectType is set
        // only while it is still -1, so the first fitting value wins, and only when the 3-bit
        // value after it is 0 or 1.
        int readBits = bitReader.readBits(5);
        bitReader.skipBits(2);
        if (bitReader.readFlag()) {
            bitReader.skipBits(5);
        }
        if (readBits >= 7 && readBits <= 10) {
            bitReader.skipExtension();
        }
        if (bitReader.readFlag()) {
            int readBits2 = bitReader.readBits(3);
            if (audioConfig.objectType == -1 && readBits >= 0 && readBits <= 15 && (readBits2 == 0 || readBits2 == 1)) {
                audioConfig.objectType = readBits;
            }
            if (bitReader.readFlag()) {
                skipLanguageTag(bitReader);
            }
        }
    }

    public static void readChannelConfig(BitReader bitReader, AudioConfig audioConfig) throws ParseException {
        bitReader.skipBits(2);
        boolean readFlag = bitReader.readFlag();
        // An 8-bit count of entries follows. Each entry that carries a 6-bit channel value sets
        // channelCount to that value + 1 (1 to 64), so the last such entry wins. With the first
        // flag set, entries carry 24 skipped bits instead.
        int readBits = bitReader.readBits(8);
        for (int i = 0; i < readBits; i++) {
            bitReader.skipBits(2);
            if (bitReader.readFlag()) {
                bitReader.skipBits(5);
            }
            if (readFlag) {
                bitReader.skipBits(24);
            } else {
                if (bitReader.readFlag()) {
                    if (!bitReader.readFlag()) {
                        bitReader.skipBits(4);
                    }
                    audioConfig.channelCount = bitReader.readBits(6) + 1;
                }
                bitReader.skipBits(4);
            }
        }
        if (bitReader.readFlag()) {
            bitReader.skipBits(3);
            if (bitReader.readFlag()) {
                skipLanguageTag(bitReader);
            }
        }
    }

    public static void skipLanguageTag(BitReader bitReader) throws ParseException {
        // Lengths 2 to 42 are accepted and skipped as bytes × 8 bits, so 5 skips 40 bits.
        int byteCount = bitReader.readBits(6);
        if (byteCount < 2 || byteCount > 42) {
            throw ParseException.malformed(String.format("Invalid language tag bytes number: %d. Must be between 2 and 42.",
                    Integer.valueOf(byteCount)));
        }
        bitReader.skipBits(byteCount << 3);
    }

    /**
     * Only the first count elements are checked. The first null is passed to
     * ArrayChecks.reportNull with its index, and checking stops there.
     */
    public static void checkElementsNotNull(Object[] elements, int count) {
        for (int i = 0; i < count; i++) {
            if (elements[i] == null) {
                ArrayChecks.reportNull(ToastUtils.appendInt(i, "at index "));
                break;
            }
        }
    }

    public static final File dataStoreFile(Context context, String name) {
        // The file lies under the app's files directory in "datastore/" plus name, taken through
        // the application context.
        return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(name));
    }

    /** Writes the bytes of a long from startByte to endByte as two hex characters each. */
    public static final void writeHexBytes(long value, byte[] dst, int dstPos, int startByte, int endByte) {
        // Byte 0 is the most significant. startByte is inclusive and endByte exclusive, and each
        // byte becomes the high then the low 8 bits of its table entry. With value 0x1234, bytes 6
        // to 8 write 0x12 then 0x34 as four characters. When endByte ≤ startByte, nothing is
        // written.
        int shift = 7 - startByte;
        int last = 8 - endByte;
        if (last <= shift) {
            while (true) {
                int byteValue = (int) (value >> (shift << 3) & 0xffL);
                int hexPair = LookupTables.table[byteValue];
                int nextPos = dstPos + 1;
                dst[dstPos] = (byte) (hexPair >> 8);
                dstPos += 2;
                dst[nextPos] = (byte) hexPair;
                if (shift == last) {
                    return;
                }
                shift--;
            }
        }
    }

    /**
     * Plain field writes with no lock, unlike the compare-and-set methods below.
     */
    public void setNext(ListNode node, ListNode next) {
        node.next = next;
    }

    public void setOwnerThread(ListNode node, Thread thread) {
        node.owner = thread;
    }

    /**
     * Compares by reference under the lock object's monitor, so it is atomic only against code
     * that synchronizes on the same object. On a mismatch it returns false and changes nothing.
     */
    public boolean compareAndSetOwner(AtomicLock lock, OwnerRef expect, OwnerRef update) {
        synchronized (lock) {
            if (lock.owner != expect) return false;
            lock.owner = update;
        }
        return true;
    }

    public boolean compareAndSetValue(AtomicLock lock, Object expect, Object update) {
        synchronized (lock) {
            if (lock.value != expect) return false;
            lock.value = update;
        }
        return true;
    }

    public boolean compareAndSetTail(AtomicLock lock, ListNode expect, ListNode update) {
        synchronized (lock) {
            if (lock.tail != expect) return false;
            lock.tail = update;
        }
        return true;
    }
}
