/*
 * Decodes the single child held by an XML element. nextElementIndex offers index 0 once and then
 * ends, and elementCount reports one. In string mode with a compact fragment target, decodeElement
 * captures the next child as raw XML text plus the namespaces it needs. Otherwise it hands the
 * child to a nested element decoder through ParserContext.decodeValue. In string mode, parse and
 * runtime failures come out as an XmlParseException carrying the location where the child began.
 */
package unnamed;

import java.util.LinkedHashMap;

import javax.xml.namespace.QName;

import nl.adaptivity.xmlutil.EventType;

public final class XmlChildrenDecoder extends ValueHolder {
    public final ParserContext codec;
    public final ParentInfo parentDescriptor;
    public final boolean stringMode;
    /**
     * Set by the first nextElementIndex call and never reset, so a second pass gets no elements.
     */
    public boolean consumed;

    public XmlChildrenDecoder(ParserContext codec, NodeRef node, TextElement element, ParentInfo parentDescriptor, QName tag, boolean stringMode, ParseCallback callback) {
        super(codec, node, element, tag, callback);
        this.codec = codec;
        this.parentDescriptor = parentDescriptor;
        this.stringMode = stringMode;
    }

    @Override
    public void endStructure(MemberInfo descriptor) {
    }

    @Override
    public int nextElementIndex() {
        // a single element is decoded once
        if (consumed) {
            // -1 tells the caller's element loop there is nothing more to decode.
            return -1;
        }
        consumed = true;
        return 0;
    }

    @Override
    public int elementCount(MemberInfo descriptor) {
        return 1;
    }

    @Override
    public Object decodeElement(MemberInfo descriptor, int n, NodeRef parentNode, Object previousValue) {
        DomElement parent = ((TextElement) this.xmlDescriptor).getChildElement();
        NodeRef node = parent.resolveReference(parentNode);
        if (stringMode && node instanceof CompactFragmentSerializer) {
            XmlEventWriter xmlReader = XmlState.reader;
            StringBuilder output = new StringBuilder();
            // An unstarted reader is advanced to its first event; with no events at all the
            // content is the empty string.
            if (!xmlReader.isStarted()) {
                if (!xmlReader.hasNext()) {
                    return new XmlWrapper("");
                }
                xmlReader.next();
            }

            // Taken before reading so a failure reports where the child started, not where reading
            // stopped.
            XmlLocation startLocation = xmlReader.getLocation();
            try {
                LinkedHashMap namespacesBuilder = new LinkedHashMap();

                // Text or ignorable whitespace is returned as is, without markup or namespaces.
                if (xmlReader.getEventType().isTextElement() || xmlReader.getEventType() == EventType.IGNORABLE_WHITESPACE) {
                    return new XmlWrapper(xmlReader.getText());
                }

                // Anything else must be a start tag; otherwise require throws and the handler
                // below wraps it.
                xmlReader.require(EventType.START_ELEMENT, null, null);

                TextAppender writer = new TextAppender(output);
                XmlWrapper emptyContent = null;
                try {
                    while (xmlReader.getEventType() == EventType.IGNORABLE_WHITESPACE) {
                        writer.writeWhitespace(xmlReader.getText());
                        xmlReader.next();
                    }
                    // A reader sitting on an end event means there is no child element, so the
                    // text gathered so far is the result.
                    if (xmlReader.getEventType() == (EventType.END_ELEMENT) || xmlReader.getEventType() == EventType.END_DOCUMENT) {
                        emptyContent = new XmlWrapper(output.toString());
                    } else {
                        xmlReader.require(EventType.START_ELEMENT, null, null);
                        // Writes the current start tag, gathers the namespaces in scope, then
                        // copies the element's whole subtree into output.
                        ConfigReader.writeCurrentEvent(xmlReader, writer);
                        HelpersNamespaceHandler.collectNamespaces(writer, xmlReader, namespacesBuilder);
                        HelpersNamespaceHandler.copyElement(writer, xmlReader, namespacesBuilder);
                    }
                } catch (Throwable t) {
                    // close the writer, keeping the original failure
                    Checks.closeFinally(writer, t);
                    throw sneakyThrow(t);
                }
                // Closing here, before either return, keeps the writer closed on both the empty
                // and the full path.
                writer.close();
                if (emptyContent != null) {
                    return emptyContent;
                }
                // A binding of the empty prefix to the empty namespace adds nothing and is dropped
                // before the map is wrapped.
                if (Objects2.areEqual(namespacesBuilder.get(""), "")) {
                    namespacesBuilder.remove("");
                }
                AttributeMap namespaces = new AttributeMap(namespacesBuilder);
                return new XmlWrapper(namespaces, output.toString());
            } catch (Exception e) {
                // only parse failures and runtime exceptions are wrapped
                if (!(e instanceof RuntimeException) && !(e instanceof XmlParseException)) {
                    throw sneakyThrow(e);
                }
                // The message names the string capture, and the location points at the child's
                // start.
                XmlParseException failure = new XmlParseException("Failure to parse children into string", e);
                failure.location = startLocation;
                throw sneakyThrow(failure);
            }
        } else {
            ParserContext codec = this.codec;
            int depth = Integer.MIN_VALUE;
            // The nested decoder reuses this decoder's tag, string mode and callback; finishValue
            // then applies that callback to the decoded value.
            XmlElementDecoder decoder = new NestedElementDecoder(codec, node, parent, this.parentDescriptor, depth, this.tagName, this.stringMode, this.callback);
            ActivityResultData deserializationStrategy = new ActivityResultData(parent, (byte) 19);
            Object value = ParserContext.decodeValue(codec, parentNode, decoder, false, previousValue, false, deserializationStrategy, 8);
            return codec.finishValue(value, decoder.callback);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declaring a RuntimeException return lets callers write throw sneakyThrow(t), so the
        // compiler sees the branch end; the erased cast passes any throwable through unchanged.
        throw (T) thrown;
    }
}
