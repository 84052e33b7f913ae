/*
 * Unrelated static helpers that share no state with one another. They XOR byte blocks and fill
 * "%s" templates leniently. They build the error messages of a JSON decoder and look up element
 * indexes by name through a per-descriptor cache. They parse GeoJSON, where parseFeature descends
 * through parseGeometry, parsePolygon and parseLineString down to parsePoint. The rest check a
 * camera flash condition, split a preference reference, cut timed spans into chunks and join byte
 * arrays. The class is abstract and declares two hooks, handleRequest and handleValue, for
 * subclasses to supply.
 */
package unnamed;

// The library members of GeneralUtils that nothing in the app calls, moved out of it. Out of the build.

import java.util.Objects;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.text.TextUtils;

import androidx.camera.camera2.compat.quirk.StillCaptureFlashStopRepeatingQuirk;


import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract class GeneralUtilsUncalled {
    public static final ExportFormatRegistry xorKeyBlock = new ExportFormatRegistry((byte) 16);
    public static final DeviceInfo retryPolicyConfig = new DeviceInfo("gads:sdk_csi_server", "https://csi.gstatic.com/csi", 4, (byte) 4);
    public static final FactoryProvider emptyByteBuffer = new FactoryProvider((byte) 4);

    /**
     * XORs the 16 bytes of a starting at aOffset with the first 16 bytes of aKeyData into a new
     * array, leaving both inputs unchanged. For a 32-byte a, offsets up to 16 pass the check;
     * aKeyData shorter than 16 bytes ends in an ArrayIndexOutOfBoundsException.
     */
    public static final byte[] xor16(byte[] a, int aOffset, byte[] aKeyData) {
        if ((a.length - 16) < aOffset) {
            Log2.throwIllegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return null;
        }
        byte[] r = new byte[16];
        for (int i = 0; i < 16; i++) {
            r[i] = (byte) (a[i + aOffset] ^ aKeyData[i]);
        }
        return r;
    }

    /**
     * Writes aLen XORed bytes using the relative get and put, so all three buffers' positions
     * advance by aLen. All bounds are checked before any byte is written, so a rejected call
     * leaves every buffer as it was.
     */
    public static final void xorBuffers(
            ByteBuffer aDest, ByteBuffer aSrc1, ByteBuffer aSrc2, int aLen) {
        if ((aLen < 0) || (aSrc1.remaining() < aLen) || (aSrc2.remaining() < aLen)
                || (aDest.remaining() < aLen)) {
            Log2.throwIllegalArgument("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
            return;
        }
        for (int i = 0; i < aLen; i++) {
            aDest.put((byte) (aSrc1.get() ^ aSrc2.get()));
        }
    }

    public abstract void handleRequest(UiEvent event);

    public abstract void handleValue(Object value);

    /**
     * Replaces each "%s" in turn with the next argument, via lenientToString. Surplus placeholders
     * stay as they are, so ("a %s b %s", 1) gives "a 1 b %s", while ("x %s", 1, 2, 3) gives "x 1
     * [2, 3]". The builder is sized at the template length plus 16 characters per argument.
     */
    public static String lenientFormat(String template, Object... args) {
        StringBuilder builder = new StringBuilder(template.length() + (args.length << 4));
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(lenientToString(args[i]));
            // Skips the two characters of "%s" so the next search starts after this placeholder.
            templateStart = placeholderStart + 2;
            i++;
        }
        builder.append(template, templateStart, template.length());
        // Arguments without a placeholder are appended in square brackets
        if (i < args.length) {
            builder.append(" [");
            builder.append(lenientToString(args[i]));
            i++;
            while (i < args.length) {
                builder.append(", ");
                builder.append(lenientToString(args[i]));
                i++;
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Turns any object into text without letting its toString fail the caller. null gives "null".
     * When toString throws, a warning is logged under the "com.google.common.base.Strings" logger.
     * The result is then built from the class name, identity hash and exception class, for example
     * "<java.lang.Object@1a2b threw java.lang.IllegalStateException>".
     */
    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String className = obj.getClass().getName();
            String identityHashCodeHex = Integer.toHexString(System.identityHashCode(obj));
            String objectToString = BuilderUtils.appendAll(
                    new StringBuilder(className.length() + 1 + String.valueOf(identityHashCodeHex).length()),
                    className, "@", identityHashCodeHex);
            Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for ".concat(objectToString), e);
            String exceptionClassName = e.getClass().getName();
            StringBuilder stringBuilder2 = new StringBuilder(objectToString.length() + 8 + exceptionClassName.length() + 1);
            TextParts.appendParts("<", objectToString, " threw ", exceptionClassName, stringBuilder2);
            return stringBuilder2.append(">").toString();
        }
    }

    /**
     * Builds, and returns rather than throws, the error for a map key whose descriptor kind is
     * neither primitive nor enum. The second argument carries the builder setting that allows such
     * keys.
     */
    public static final InvalidMapKeyException createMapKeyError(MemberInfo descriptor) {
        String str = "Value of type '" + descriptor.getSerialName()
                + "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '"
                + descriptor.getKind() + "'";
        descriptor.getSerialName();
        return new InvalidMapKeyException(str, "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.");
    }

    /**
     * Builds a decoding error message. A negative position drops the offset prefix, a null or
     * blank path or hint is left out, and the input follows on its own line. For example, 5,
     * "Expected quotation mark" and "$.name" give "Unexpected JSON token at offset 5: Expected
     * quotation mark at path: $.name".
     */
    public static final String unexpectedTokenMessage(int position, String message, String path, String hint, String input) {
        StringBuilder stringBuilder = new StringBuilder();
        if (position >= 0) {
            stringBuilder.append("Unexpected JSON token at offset " + position + ": ");
        }
        stringBuilder.append(message);
        if (path != null && !StringPadHelper.isBlank(path)) {
            stringBuilder.append(" at path: ");
            stringBuilder.append(path);
        }
        if (hint != null && !StringPadHelper.isBlank(hint)) {
            stringBuilder.append("\n".concat(hint));
        }
        if (input != null) {
            stringBuilder.append("\nJSON input: ");
            stringBuilder.append(input);
        }
        return stringBuilder.toString();
    }

    /**
     * Reports the error at the character before the current position.
     */
    public static final void throwTrailingComma(FrameProcessor frameProcessor, String str) {
        frameProcessor.fail("Trailing comma before the end of JSON ".concat(str), frameProcessor.position - 1, "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingComma = true' in 'Json {}' builder to support them.");
        throw null;
    }

    /**
     * Returns the element index for name, or -3 when neither the descriptor nor its alternative
     * names know it. The alternative names map is built by a LazyFunction of kind 5. It is cached
     * in json.cache.entries, keyed first by descriptor and then by GeneralUtils.xorKeyBlock, so
     * later lookups of the same descriptor skip the build.
     */
    public static final int getElementIndex(MemberInfo descriptor, SchemaContext2 json, String name) {
        descriptor.getClass();
        name.getClass();
        checkKindSupported(json, descriptor);
        int index = descriptor.getElementIndex(name);
        if (index != -3) {
            return index;
        }
        // Fall back to the alternative names map, built once per descriptor and cached
        SchemaCache schemaCache = json.cache;
        LazyFunction namesBuilder = new LazyFunction(descriptor, json, (byte) 5);
        ConcurrentHashMap entries = (ConcurrentHashMap) schemaCache.entries;
        Map descriptorEntries = (Map) entries.get(descriptor);
        ExportFormatRegistry key = GeneralUtils.xorKeyBlock;
        Object names = null;
        Object cached;
        if (descriptorEntries != null) {
            cached = descriptorEntries.get(key);
        } else {
            cached = null;
        }
        if (cached != null) {
            names = cached;
        }
        // On a cache miss, builds the names map and stores it, creating the inner map for this
        // descriptor when there is none.
        if (names == null) {
            names = namesBuilder.invoke();
            Object created = entries.get(descriptor);
            if (created == null) {
                created = new ConcurrentHashMap<>(2);
                entries.put(descriptor, created);
            }
            ((Map) created).put(key, names);
        }
        // A name absent from the alternative names also ends as -3.
        Integer found = (Integer) ((Map) names).get(name);
        if (found != null) {
            return found;
        }
        return -3;
    }

    /**
     * True when any of the descriptor's annotations is a JsonNamed; an empty list gives false.
     */
    public static final boolean hasSpecialAnnotation(SchemaContext2 json, MemberInfo descriptor) {
        descriptor.getClass();
        List result = descriptor.getAnnotations();
        if (result == null || !result.isEmpty()) {
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof JsonNamed) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like getElementIndex, but an unknown name becomes a SerializationException. Its message is
     * the serial name, " does not contain element with name 'x'", and then suffix.
     */
    public static final int requireElementIndex(MemberInfo descriptor, SchemaContext2 json, String name, String suffix) {
        descriptor.getClass();
        name.getClass();
        int position = getElementIndex(descriptor, json, name);
        if (position == -3) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(descriptor.getSerialName());
            stringBuilder.append(" does not contain element with name '");
            stringBuilder.append(name);
            stringBuilder.append("'");
            stringBuilder.append(suffix);
            throw new SerializationException(stringBuilder.toString());
        }
        return position;
    }

    /**
     * Maps a single-bit flag 1, 2, 4 … 512 to its bit number 0 to 9, so 64 gives 6 and 512 gives
     * 9. Any other value, such as 0, 3 or 1024, goes to the illegal-argument helper and returns 0.
     */
    public static int flagToIndex(int type) {
        int i = 1;
        if (type != i) {
            i = 2;
            if (type != i) {
                i = 4;
                if (type != i) {
                    i = 8;
                    if (type != i) {
                        i = 16;
                        if (type != i) {
                            i = 32;
                            if (type != i) {
                                i = 64;
                                if (type != i) {
                                    i = 128;
                                    if (type != i) {
                                        i = 256;
                                        if (type != i) {
                                            i = 512;
                                            if (type != i) {
                                                Log2.throwIllegalArgument(ToastUtils.appendInt(type, "type needs to be >= FIRST and <= LAST, type="));
                                                return 0;
                                            }
                                            return 9;
                                        }
                                        return 8;
                                    }
                                    return 7;
                                }
                                return 6;
                            }
                            return 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public static final void checkKindSupported(SchemaContext2 json, MemberInfo descriptor) {
        descriptor.getClass();
        Objects.equals(descriptor.getKind(), SerialKinds.STRUCTURE_KIND);
    }

    /**
     * Message for a NaN or infinite number. With key "lat", it reads "Unexpected special
     * floating-point value NaN with key lat. " followed by the note about the JSON specification;
     * without a key, only ". " follows the value.
     */
    public static final String nonFiniteValueMessage(Number value, String key) {
        return ToastUtils.concat(new StringBuilder("Unexpected special floating-point value ").append(value),
                key != null ? TextConcat.concat(" with key ", key, ". ") : ". ",
                "By default, non-finite floating point values are prohibited because they do not conform JSON specification.");
    }

    /**
     * Shortens input text for error messages. Text under 200 characters comes back unchanged. With
     * a position, only 30 characters either side are kept, and "....." marks each side that was
     * cut: length 500 at position 100 keeps characters 70 to 129 with "....." on both ends.
     */
    public static final CharSequence abbreviateSequence(CharSequence sequence, int position) {
        sequence.getClass();
        if (sequence.length() >= 200) {
            String str = ".....";
            if (position != -1) {
                int start = position - 30;
                int end = position + 30;
                String prefix = start <= 0 ? "" : ".....";
                String suffix = end >= sequence.length() ? "" : str;
                StringBuilder builder = new StringBuilder(prefix);
                int from = start < 0 ? 0 : start;
                int length = sequence.length();
                return builder.append(sequence.subSequence(from, end > length ? length : end).toString()).append(suffix)
                        .toString();
            }
            // Without a position, the last 60 characters are kept; since the length is at least
            // 200 here, this is always positive.
            int bytesToKeep = sequence.length() - 60;
            if (bytesToKeep > 0) {
                return "....." + sequence.subSequence(bytesToKeep, sequence.length()).toString();
            }
        }
        return sequence;
    }

    /**
     * Parses a list of coordinate arrays into Point3D values, one per element, in order.
     */
    public static final ArrayList parseLineString(List points) {
        ArrayList result = new ArrayList<>(IterableSizes.sizeOrDefault(points, 10));
        Iterator iterator = points.iterator();
        while (iterator.hasNext()) {
            result.add(parsePoint(ListConversions.toList(JsonUtils.asArray((JsonElement) iterator.next()))));
        }
        return result;
    }

    /**
     * Parses a polygon as a list of rings, each ring a line string of points.
     */
    public static final ArrayList parsePolygon(List rings) {
        ArrayList result = new ArrayList<>(IterableSizes.sizeOrDefault(rings, 10));
        Iterator iterator = rings.iterator();
        while (iterator.hasNext()) {
            result.add(parseLineString(ListConversions.toList(JsonUtils.asArray((JsonElement) iterator.next()))));
        }
        return result;
    }

    /**
     * GeoJSON order is longitude, latitude, then an optional altitude, while Point3D takes
     * latitude first, so [10.5, 45.2, 300] gives latitude 45.2, longitude 10.5 and altitude 300.
     */
    public static final Point3D parsePoint(List coordinates) {
        double longitude = Double.parseDouble(JsonUtils.asPrimitive((JsonElement) coordinates.get(0)).getContent());
        double latitude = Double.parseDouble(JsonUtils.asPrimitive((JsonElement) coordinates.get(1)).getContent());
        Double altitude;
        if (coordinates.size() > 2) {
            altitude = Double.parseDouble(JsonUtils.asPrimitive((JsonElement) coordinates.get(2)).getContent());
        } else {
            altitude = null;
        }
        // Rejects infinities, and NaN too, since Math.abs(NaN) <= MAX_VALUE is false.
        if (Math.abs(longitude) <= Double.MAX_VALUE && Math.abs(latitude) <= Double.MAX_VALUE
                && (altitude == null || Math.abs(altitude.doubleValue()) <= Double.MAX_VALUE)) {
            return new Point3D(latitude, longitude, altitude);
        }
        Log2.throwIllegalArgument("GeoJSON coordinate contains a non-finite value");
        return null;
    }

    /**
     * Builds a GeoFeature from its geometry, properties and id. A missing or JSON-null geometry
     * gives a null geometry. The geometry is parsed with a nesting budget of 20. Each property
     * becomes text: a primitive gives its content, JSON null gives null, and a nested object or
     * array gives its JSON text. The map keeps the source order and starts with room for at least
     * 16 entries.
     */
    public static final GeoFeature parseFeature(JsonElement feature) {
        JsonElement geometryElement = (JsonElement) JsonUtils.asObject(feature).get("geometry");
        JsonElement propertiesElement = (JsonElement) JsonUtils.asObject(feature).get("properties");
        LinkedHashMap properties = null;
        JsonObjectWrapper propertiesObject;
        if (propertiesElement != null) {
            propertiesObject = JsonUtils.asObject(propertiesElement);
        } else {
            propertiesObject = null;
        }
        JsonElement idElement = (JsonElement) JsonUtils.asObject(feature).get("id");
        String idString = idElement != null ? JsonUtils.asPrimitive(idElement).getContent() : null;
        Geometry geometry = geometryElement != null && !(geometryElement instanceof JsonNull) ? parseGeometry(geometryElement, 20) : null;
        if (propertiesObject != null) {
            Iterable entries = propertiesObject.properties.entrySet();
            int capacity = MapsHelper.mapCapacity(IterableSizes.sizeOrDefault(entries, 10));
            properties = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                String key = (String) entry.getKey();
                JsonElement value = (JsonElement) entry.getValue();
                String text;
                if (value instanceof JsonPrimitive) {
                    JsonPrimitive primitive = (JsonPrimitive) value;
                    if (!(primitive instanceof JsonNull)) {
                        text = primitive.getContent();
                    } else {
                        text = null;
                    }
                } else if (!(value instanceof JsonNull)) {
                    text = value.toString();
                } else {
                    text = null;
                }
                properties.put(key, text);
            }
        }
        return new GeoFeature(geometry, properties, idString);
    }

    /**
     * Returns null when depth is below 0, when type is absent or unknown, or when the type's
     * coordinates or geometries are absent. Each nested GeometryCollection lowers depth by one, so
     * a start of 20 accepts 21 levels of collections. A child that yields null is left out of its
     * parent.
     */
    public static final Geometry parseGeometry(JsonElement element, int depth) {
        if (depth >= 0) {
            JsonElement typeElement = (JsonElement) JsonUtils.asObject(element).get("type");
            if (typeElement != null) {
                String type = JsonUtils.asPrimitive(typeElement).getContent();
                if (type != null) {
                    JsonElement coordinatesElement = (JsonElement) JsonUtils.asObject(element).get("coordinates");
                    JsonArrayList coordinates;
                    if (coordinatesElement != null) {
                        coordinates = JsonUtils.asArray(coordinatesElement);
                    } else {
                        coordinates = null;
                    }
                    JsonElement geometriesElement = (JsonElement) JsonUtils.asObject(element).get("geometries");
                    JsonArrayList geometries;
                    if (geometriesElement != null) {
                        geometries = JsonUtils.asArray(geometriesElement);
                    } else {
                        geometries = null;
                    }
                    switch (type) {
                        case "MultiPolygon":
                            if (coordinates != null) {
                                ArrayList polygons = new ArrayList<>(IterableSizes.sizeOrDefault(coordinates, 10));
                                for (JsonElement item : (List<JsonElement>) coordinates.elements) {
                                    polygons.add(parsePolygon(ListConversions.toList(JsonUtils.asArray(item))));
                                }
                                return new MultiPolygonGeometry(polygons);
                            }
                            break;
                        case "MultiPoint":
                            if (coordinates != null) {
                                ArrayList points = new ArrayList<>(IterableSizes.sizeOrDefault(coordinates, 10));
                                for (JsonElement item : (List<JsonElement>) coordinates.elements) {
                                    points.add(parsePoint(ListConversions.toList(JsonUtils.asArray(item))));
                                }
                                return new MultiPointGeometry(points);
                            }
                            break;
                        case "MultiLineString":
                            if (coordinates != null) {
                                ArrayList lines = new ArrayList<>(IterableSizes.sizeOrDefault(coordinates, 10));
                                for (JsonElement item : (List<JsonElement>) coordinates.elements) {
                                    lines.add(parseLineString(ListConversions.toList(JsonUtils.asArray(item))));
                                }
                                return new MultiLineStringGeometry(lines);
                            }
                            break;
                        case "Point":
                            if (coordinates != null) {
                                Point3D point = parsePoint(coordinates);
                                return new PointGeometry(point);
                            }
                            break;
                        case "Polygon":
                            if (coordinates != null) {
                                ArrayList rings = parsePolygon(coordinates);
                                return new PolygonGeometry(rings);
                            }
                            break;
                        case "LineString":
                            if (coordinates != null) {
                                ArrayList points = parseLineString(coordinates);
                                return new LineStringGeometry(points);
                            }
                            break;
                        case "GeometryCollection":
                            if (geometries != null) {
                                int childDepth = depth - 1;
                                ArrayList children = new ArrayList<>();
                                for (JsonElement item : (List<JsonElement>) geometries.elements) {
                                    Geometry child = parseGeometry(item, childDepth);
                                    if (child != null) {
                                        children.add(child);
                                    }
                                }
                                return new GeometryCollection(children);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only when the StillCaptureFlashStopRepeatingQuirk applies, returns true if some result has
     * flash state mode 2 and some result asks for AE mode 2 or 3 (CONTROL_AE_MODE_ON_AUTO_FLASH or
     * ON_ALWAYS_FLASH). The two conditions may come from different results.
     */
    public static final boolean needsFlashStopRepeating(ArrayList results) {
        if ((StillCaptureFlashStopRepeatingQuirk) QuirkRegistry.getInstance().getQuirk(StillCaptureFlashStopRepeatingQuirk.class) != null) {
            int size = results.size();
            boolean flashFired = false;
            boolean aeFlashMode = false;
            int index = 0;
            while (index < size) {
                Object item = results.get(index);
                index++;
                CaptureResultInfo captureresultinfo = (CaptureResultInfo) item;
                FlashStateInfo flashState = captureresultinfo.flashState;
                if (flashState != null && flashState.mode == 2) {
                    flashFired = true;
                }
                CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AE_MODE;
                Integer aeMode = (Integer) captureresultinfo.metadata.get(key);
                if (aeMode != null && aeMode.intValue() == 2 || aeMode != null && aeMode.intValue() == 3) {
                    aeFlashMode = true;
                }
            }
            if (flashFired && aeFlashMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * "key" alone names a key in the package's default "<package>_preferences" file, and
     * "file/key" names both, so "settings/units" gives file "settings" and key "units". The split
     * keeps trailing empties, so "settings/" has an empty key and gives null; so do empty text and
     * two or more slashes.
     */
    public static PreferenceFileInfo parsePreferenceFile(Context context, String value) {
        if (!TextUtils.isEmpty(value)) {
            String[] split = value.split("/", -1);
            int length = split.length;
            String key;
            String fileName;
            if (length == 1) {
                String packageName = String.valueOf(context.getPackageName());
                key = split[0];
                fileName = packageName.concat("_preferences");
            } else {
                if (length != 2) {
                    return null;
                }
                fileName = split[0];
                key = split[1];
            }
            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(key)) {
                return new PreferenceFileInfo(fileName, key);
            }
        }
        return null;
    }

    /**
     * Each index whose spans are not empty yields a chunk lasting from its start to the next
     * index's start. Starts 0, 500, 500 and 900 give a 500-long chunk at index 0 and skip index 1,
     * whose duration is 0. Reaching the last index with spans calls Codec.finish and ends the
     * loop.
     */
    public static void emitSpanChunks(SpanSource source, ChunkConsumer consumer) {
        for (int index = 0; index < source.size(); index++) {
            long start = source.getStart(index);
            ArrayList spans = source.getChunk(start);
            if (!spans.isEmpty()) {
                if (index == source.size() - 1) {
                    Codec.finish();
                    return;
                }
                long duration = source.getStart(index + 1) - source.getStart(index);
                if (duration > 0L) {
                    consumer.accept(new SpanChunk(spans, start, duration));
                }
            }
        }
    }

    /**
     * Sums the lengths first, refusing any sum past Integer.MAX_VALUE with a logged warning and
     * null, and then copies the arrays in argument order. No arguments give an empty array.
     */
    public static byte[] concatByteArrays(byte[]... bArr) {
        int i = 0;
        for (byte[] bArr2 : bArr) {
            if (i > 2147483647 - bArr2.length) {
                BigIntUtil.logWarning("exceeded size limit");
                return null;
            }
            i += bArr2.length;
        }
        byte[] bArr3 = new byte[i];
        i = 0;
        for (byte[] bArr4 : bArr) {
            System.arraycopy(bArr4, 0, bArr3, i, bArr4.length);
            i += bArr4.length;
        }
        return bArr3;
    }
}
