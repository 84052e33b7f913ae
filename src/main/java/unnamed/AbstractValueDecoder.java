/*
 * Decodes scalar values (numbers, booleans, chars, strings and enum indexes) from text that
 * subclasses supply through readRaw. Most decoders read through decodeRaw, which asks for the raw
 * form and passes it through Checks.unquote. They then pick an inline parser or the standard Java
 * parser, depending on a flag in the element settings or the schema options. The numeric, boolean
 * and char decoders capture an XmlLocation before reading, and on any exception they hand that
 * location, the exception and the element's tag name to ParserContext.reportError. The reader
 * field is built once in the constructor by calling callback.create on the settings' render node.
 */
package unnamed;

public abstract class AbstractValueDecoder implements ProtoMessageOwner, PrimitiveDecoder {
    public final ParserContext source;
    public final DomElement settings;
    public final ParseCallback reader;

    public AbstractValueDecoder(ParserContext source, DomElement settings, ParseCallback callback) {
        // The getClass() calls act as null checks: a null settings or callback fails with
        // NullPointerException before any field is assigned, while source is not checked.
        settings.getClass();
        callback.getClass();
        this.source = source;
        this.settings = settings;
        this.reader = callback.create(settings.toRenderNode());
    }

    /**
     * Shared by the numeric, boolean and enum decoders; decodeString and decodeChar skip it and
     * call readRaw(false) themselves.
     */
    public static String decodeRaw(AbstractValueDecoder data) {
        return Checks.unquote(data.readRaw(true));
    }

    public abstract String readRaw(boolean raw);

    /**
     * Scans the descriptor's element names from index 0 and returns the first whose configured
     * name, looked up through the schema options, equals the unquoted input, so with duplicate
     * names the lowest index wins. For example, with three names where the input matches the
     * third, indexes 0 and 1 are compared first and 2 is returned. With a count of 0 or no match
     * it throws SerializationFailure naming the value and the descriptor.
     */
    @Override
    public final int decodeElementIndex(MemberInfo descriptor) {
        descriptor.getClass();
        String name = decodeRaw(this);
        int count = descriptor.getCount();

        for(int i = 0; i < count; ++i) {
            if (Objects2.equals(name, this.source.schema.options.getElementName(descriptor, i))) {
                return i;
            }
        }

        String message = "No enum constant found for name " + name + " in " + descriptor.getName();
        XmlLocation location = this.context().defaultLocation();
        String path = this.getLocation();
        throw new SerializationFailure(location, null, message, path);
    }

    /**
     * Inline mode, read from the element settings, uses InlineDecoders.parseLong, whose null
     * result sends the text to LongParser.fail; otherwise Long.parseLong applies. Any exception,
     * including NumberFormatException, is reported with the location taken before the value was
     * read.
     */
    @Override
    public final long decodeLong() {
        ParserContext reader = this.source;
        // When findLocation yields null, the context's current location is used as the fallback.
        XmlLocation currentLocation = reader.context.findLocation();
        if (currentLocation == null)  currentLocation = reader.context.currentLocation();

        try {
            String data = decodeRaw(this);
            if (this.settings.isInlineMode()) {
                data.getClass();
                LongValue mutableBoolean = InlineDecoders.parseLong(data);
                if (mutableBoolean == null) {
                    LongParser.fail(data);
                    // throw null gives this branch no normal exit; if reached it throws
                    // NullPointerException, which the catch below then reports.
                    throw null;
                }

                return mutableBoolean.value;
            } else {
                return Long.parseLong(data);
            }
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            // Here the throw null sits outside the try, so a NullPointerException raised after
            // reportError returns leaves the method without being reported.
            throw null;
        }
    }

    /**
     * Same pattern as decodeLong, but the inline path returns InlineDecoders.parseByte directly
     * with no null check. Byte.parseByte rejects values outside -128..127, so "200" is reported as
     * a failure.
     */
    @Override
    public final byte decodeByte() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();
        if (currentLocation == null)  currentLocation = reader.context.currentLocation();

        try {
            String data = decodeRaw(this);
            if (this.settings.isInlineMode()) {
                return InlineDecoders.parseByte(data);
            } else {
                return Byte.parseByte(data);
            }
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    /**
     * Same as decodeByte with a range of -32768..32767; for example, "40000" fails in the standard
     * path.
     */
    @Override
    public final short decodeShort() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();

        if (currentLocation == null)  currentLocation = reader.context.currentLocation();
        try {
            String data = decodeRaw(this);
            if (this.settings.isInlineMode()) {
                return InlineDecoders.parseShort(data);
            } else {
                return Short.parseShort(data);
            }
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    /**
     * Inline handling here is chosen by the schema options' usesInlineNumbers, not by the element
     * settings, and the whole read is handed to XmlFloatAdapter. Otherwise "INF" and "-INF" are
     * mapped by hand, because Float.parseFloat accepts "Infinity" but not those spellings; "NaN"
     * and ordinary numbers go through parseFloat.
     */
    @Override
    public final float decodeFloat() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();
        if (currentLocation == null) currentLocation = reader.context.currentLocation();
        try {
            if (reader.schema.options.usesInlineNumbers()) {
                return XmlFloatAdapter.INSTANCE.read(this);
            }

            String data = decodeRaw(this);
            if (Objects2.equals(data, "INF")) {
                return Float.POSITIVE_INFINITY;
            }

            if (Objects2.equals(data, "-INF")) {
                return Float.NEGATIVE_INFINITY;
            }

            return Float.parseFloat(data);
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    /**
     * Mirrors decodeFloat, using XmlDoubleAdapter and Double.parseDouble with the same INF
     * handling.
     */
    @Override
    public final double decodeDouble() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();
        if (currentLocation == null) currentLocation = reader.context.currentLocation();
        try {
            if (reader.schema.options.usesInlineNumbers()) {
                return XmlDoubleAdapter.INSTANCE.read(this);
            }

            String raw = decodeRaw(this);
            if (Objects2.equals(raw, "INF")) {
                return Double.POSITIVE_INFINITY;
            }

            if (Objects2.equals(raw, "-INF")) {
                return Double.NEGATIVE_INFINITY;
            }

            return Double.parseDouble(raw);
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    @Override
    public final SchemaDescriptor getDescriptor() {
        return this.source.schema;
    }

    @Override
    public final GeometryCollector getKind() {
        return this.source.collector;
    }

    /**
     * Under the schema's usesInlineBooleans flag the read goes to XmlBooleanAdapter. Otherwise
     * Boolean.parseBoolean never throws: it returns true only for "true" in any letter case, so
     * "yes", "1" or an empty string decode as false instead of being reported.
     */
    @Override
    public final boolean decodeBoolean() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();

        if (currentLocation == null) currentLocation = reader.context.currentLocation();

        try {
            if (reader.schema.options.usesInlineBooleans()) {
                return XmlBooleanAdapter.INSTANCE.read(this);
            }

            return Boolean.parseBoolean(decodeRaw(this));
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    /**
     * Reads the raw form without the unquoting that decodeRaw applies. A one-character value is
     * returned as is. Any other length goes through Checks.unquote and must then be exactly one
     * character; otherwise a DecodeException quoting the raw text is thrown and reported like
     * other failures.
     */
    @Override
    public final char decodeChar() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();
        if (currentLocation == null) currentLocation = reader.context.currentLocation();
        try {
            String raw = this.readRaw(false);
            if (raw.length() == 1) {
                return raw.charAt(0);
            }
            else {
                String unquoted = Checks.unquote(raw);
                if (unquoted.length() != 1) {
                    throw new DecodeException("Cannot decode char from '" + raw + "'");
                }
                else {
                    return unquoted.charAt(0);
                }
            }
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    /**
     * Same shape as decodeLong, using InlineDecoders.parseInt. Integer.parseInt rejects anything
     * outside -2147483648..2147483647, such as "3000000000".
     */
    @Override
    public final int decodeInt() {
        ParserContext reader = this.source;
        XmlLocation currentLocation = reader.context.findLocation();

        if (currentLocation == null) currentLocation = reader.context.currentLocation();

        try {
            String raw = decodeRaw(this);

            if (this.settings.isInlineMode()) {
                raw.getClass();
                IntValue value = InlineDecoders.parseInt(raw);
                if (value == null) {
                    LongParser.fail(raw);
                    throw null;
                }

                return value.value;
            }
            else {
                return Integer.parseInt(raw);
            }
        } catch (Exception e) {
            reader.reportError(currentLocation, e, getLocation());
            throw null;
        }
    }

    /**
     * Returns the raw form unchanged, with no Checks.unquote, no location capture and no error
     * reporting.
     */
    @Override
    public final String decodeString() {
        return this.readRaw(false);
    }

    /**
     * The element's tag name, not a position, is what every error report in this class receives as
     * its path.
     */
    public final String getLocation() {
        String tagName = this.settings.getTagName().toString();
        tagName.getClass();
        return tagName;
    }

    /**
     * Returns null without consuming any input.
     */
    @Override
    public Void decodeNull() {
        return null;
    }
}
