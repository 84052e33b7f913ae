/*
 * Writes the end tag of an element during serialization. The tag name is taken from the writer
 * when the holder is created. If the holder has not yet reached state 5 and its content is not a
 * ContentMarker, it first checks that no input is left unread; otherwise it fails. It then checks
 * that the writer is at the expected depth, and only after that emits END_ELEMENT.
 */
package unnamed;

import java.util.Objects;

import javax.xml.namespace.QName;

import nl.adaptivity.xmlutil.EventType;

public final class EndElementWriter extends ValueHolder {
    public final QName endName;

    public EndElementWriter(ParserContext weakCtx, NodeRef future, DomElement descriptor, QName owner, ParseCallback structureName, MultiSourceIterable iterableProvider) {
        super(weakCtx, future, descriptor, owner, structureName, iterableProvider);
        // The name is read from the writer at construction, so the end tag uses the name that was
        // current when this holder was made.
        this.endName = weakCtx.writer.getName();
    }

    @Override
    public final void writeEndElement(MemberInfo info) {
        if (this.state < 5) {
            if (!(this.content instanceof ContentMarker)) {
                this.state = 4;
                int peekKind = peekKind();
                // A result of -1 from peekKind means nothing is left. Any other kind is unread
                // content, and the error names the element's tag.
                if (peekKind != -1) {
                    DomElement domElement = this.element;
                    throw new SerializationFailure(null, null, "Unexpected content in end structure: ".concat(AddressService.describe(domElement, peekKind)), Objects.requireNonNull(domElement.getTagName().toString()));
                }
            }
        }
        ParserContext parserContext = this.xmlState;
        XmlEventWriter writer = parserContext.writer;
        XmlEventWriter writer2 = parserContext.writer;
        int depth = writer.getDepth();
        int expectedDepth = this.expectedDepth;
        // Refuses to write if nesting is unbalanced. For example, depth 3 when 2 is expected
        // throws IllegalStateException before anything is written.
        if (depth != expectedDepth) {
            String message = "Unexpected tag depth: " + writer2.getDepth() + " (expected: " + expectedDepth + ")";
            throw new IllegalStateException(message.toString());
        }
        writer2.writeEvent(EventType.END_ELEMENT, this.endName);
    }
}
