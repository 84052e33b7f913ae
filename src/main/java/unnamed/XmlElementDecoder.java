/*
 * Decodes one XML value from the shared parser context reader2, whose reader in field c is
 * positioned at that value. readRaw reads text from an attribute, an element or text content,
 * depending on the attribute index and the node's display kind. decodeSerializableValue hands
 * nested values to a NestedElementDecoder built from this decoder's fields. It then steps the
 * parent reader back when needed and passes the result, together with the nested decoder's buffer,
 * to reader2.h. decodeNull and decodeNotNullMark both first check reader2.g().
 */
package unnamed;

import javax.xml.namespace.QName;

import nl.adaptivity.xmlutil.EventType;

public class XmlElementDecoder extends AbstractValueDecoder {

    public final TypeHint descriptor;

    /**
     * Taken from the isCData argument and passed on to nested decoders and to b64.e.
     */
    public final boolean isInline;

    /**
     * Set by decodeInline; once set, decodeSerializableValue replaces f74 settings with the result
     * of their j(0) call.
     */
    public boolean nullableMarked;

    /**
     * Filled while decoding nested content and handed to reader2.h together with the decoded
     * value.
     */
    public final MultiSourceIterable buffer;

    /**
     * Index of the attribute that readRaw reads directly; a negative value such as -1 means the
     * content comes from the node's element or text instead.
     */
    public final int attributeIndex;

    public final b64 reader2;

    public XmlElementDecoder(
            b64 context,
            h64 node,
            TypeHint descr,
            boolean isCData,
            ParseCallback callback,
            int defaultsMask) {
        // The bit value 2 in defaultsMask replaces descr with null and the bit value 4 forces
        // isCData to false; for example, mask 6 passes null and false. The attribute index is
        // always -1.
        this(context, node, (defaultsMask & 2) != 0 ? null : descr, (defaultsMask & 4) != 0 ? false : isCData, -1, callback);
    }

    public XmlElementDecoder(
            b64 context,
            h64 node,
            TypeHint descriptor,
            boolean isCData,
            int attributeIndex,
            ParseCallback callback) {
        super(context, node, callback);
        this.reader2 = context;
        this.descriptor = descriptor;
        this.isInline = isCData;
        this.attributeIndex = attributeIndex;
        this.buffer = new MultiSourceIterable();
    }

    /**
     * Returns null here, and decodeSerializableValue passes the returned value to
     * NestedElementDecoder as its tag name; the method is not final, so subclasses can supply a
     * name.
     */
    public QName getTagName() {
        return null;
    }

    @Override
    public ExportTarget beginStructure(MemberInfo descriptor) {
        // Structures are meant to be reached through decodeSerializableValue, which builds its own
        // nested decoder, so a direct call always throws.
        throw new AssertionError(
                "This should not happen as decodeSerializableValue should be called first");
    }

    @Override
    public final um0 decodeInline(MemberInfo descriptor) {
        // Records the inline mark for the next decodeSerializableValue call and keeps decoding on
        // this same decoder and reader position.
        nullableMarked = true;
        return this;
    }

    @Override
    public final Void decodeNull() {
        b64 parserContext = this.reader2;
        // Only when reader2.g() is true does this move to the next tag and pass END_ELEMENT with
        // the node's namespace and local name to A; null is returned in either case.
        if (parserContext.g()) {
            z74 reader = parserContext.c;
            reader.nextTag();
            EventType eventType = EventType.END_ELEMENT;
            h64 node = settings;
            String namespaceUri = node.n().getNamespaceURI();
            String localPart = node.n().getLocalPart();
            reader.A(eventType, namespaceUri, localPart);
        }
        return null;
    }

    @Override
    public final z74 getInput() {
        return reader2.c;
    }

    @Override
    public boolean decodeNotNullMark() {
        b64 parserContext = this.reader2;
        // Reports a non-null value unless reader2.g() is true or the reader already sits at
        // END_DOCUMENT.
        if (!parserContext.g()) {
            EventType targetWriter = parserContext.c.getEventType();
            if (targetWriter == EventType.END_DOCUMENT) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String readRaw(boolean assumeCData) {
        h64 node = settings;
        DisplayType display = node.m();
        String defaultValue = null;
        b64 parserContext = this.reader2;
        int attrIndex = this.attributeIndex;
        String content;
        // An index of 0 or more reads that attribute directly. Otherwise the display ordinal
        // decides: 0 reads element text after the START_ELEMENT call to A, 1 and 4 throw, 2 trims
        // unless whitespace is preserved, 3 trims unless markup is allowed, and other values take
        // the unsupported path.
        if (attrIndex >= 0) {
            content = parserContext.c.getAttributeValue(attrIndex);
        } else {
            int ordslNo = display.ordinal();
            if (ordslNo == 0) {
                EventType eventType = EventType.START_ELEMENT;
                String namespaceUri = node.n().getNamespaceURI();
                String localPart = node.n().getLocalPart();
                parserContext.c.A(eventType, namespaceUri, localPart);
                content = Parallelizable.readElementText(parserContext.c);
            } else if (ordslNo == 1) {
                throw new UnsupportedDecodingException("Attribute parsing without a concrete index is unsupported");
            } else if (ordslNo == 2) {
                if (node.f().preservesWhitespace()) {
                    content = Parallelizable.readText(parserContext.c);
                } else {
                    content = Parallelizable.readTrimmedText(parserContext.c);
                }
            } else if (ordslNo == 3) {
                content = Parallelizable.readText(parserContext.c);
                boolean canBeMarkup = reader.resolve(node.f()).isMarkupAllowed();
                if (!canBeMarkup) {
                    content = Checks.trimText(content);
                }
            } else if (ordslNo != 4) {
                MarginInsetsApplier.throwUnsupported();
                return null;
            } else {
                throw new UnsupportedDecodingException("Inline classes can not be decoded directly");
            }
        }

        // fall back to the declared default value for empty content
        if (assumeCData && content.length() == 0) {
            // Applies only when assumeCData is true. For example, empty content on a
            // DefaultValueDescriptor whose default is "0" returns "0", while a null default keeps
            // the empty string.
            DefaultValueDescriptor valueDescriptor;
            if (node instanceof DefaultValueDescriptor) {
                valueDescriptor = (DefaultValueDescriptor) node;
            } else {
                valueDescriptor = null;
            }
            if (valueDescriptor != null) {
                defaultValue = valueDescriptor.defaultValue;
            }
            if (defaultValue != null) {
                return defaultValue;
            }
        }

        return content;
    }

    @Override
    public Object decodeSerializableValue(NodeRef deserializer) {
        h64 preppedSettings = settings;
        // The deserializer is resolved through the settings first. Contextual wrappers are then
        // resolved against its descriptor, and inline-marked f74 settings are replaced by their
        // j(0) result.
        NodeRef actualDeserializer = preppedSettings.c(deserializer);
        if (preppedSettings instanceof ContextualWrapper) {
            preppedSettings = ((ContextualWrapper) preppedSettings).resolve(this, deserializer.getDescriptor());
        } else if (nullableMarked && preppedSettings instanceof f74) {
            preppedSettings = ((f74) preppedSettings).j(0);
        }
        b64 parserContextBackup = reader2;
        BufferedEventReader xmlReader = parserContextBackup.c;
        BufferedEventReader parentReader = parserContextBackup.c;
        // Saves whether the reader started on a START_ELEMENT and at what depth, so that the code
        // afterwards can tell whether the nested decode went past the parent's element.
        boolean isEncapsulatedInTags = xmlReader.getEventType() == EventType.START_ELEMENT;
        int depth = parentReader.getDepth();
        QName tagName = getTagName();
        ParseCallback reader = this.reader;
        b64 reader2 = this.reader2;
        TypeHint descriptor = this.descriptor;
        int idx = attributeIndex;
        XmlElementDecoder decoder = new NestedElementDecoder(reader2, actualDeserializer, preppedSettings, descriptor,
                idx, tagName, isInline, reader);
        // Bound reference to this decoder's errorContext method, passed to b64.e together with the
        // nested decoder.
        BoundMethodRef errorContext = new BoundMethodRef(0, this, XmlElementDecoder.class, "errorContext",
                "errorContext()Ljava/lang/String;", 0, (byte) 3);

        Object ret = b64.e(reader2, actualDeserializer, decoder, isInline, null, isInline, errorContext, 4);
        // step back if the nested decoder has read past the end of its element
        if (isEncapsulatedInTags) {
            // The current event is pushed back only when no event is already peeked and the depth
            // dropped; for example, starting at depth 3 and ending at depth 2 pushes it back so
            // the caller sees that event again.
            boolean wasTaggedAtStart = parentReader.hasPeekedEvent;
            if (!wasTaggedAtStart) {
                int depthAtExit = parentReader.getDepth();
                if (depthAtExit < depth) {
                    parentReader.pushBackCurrent();
                }
            }
        }
        return parserContextBackup.h(ret, decoder.buffer);
    }

}
