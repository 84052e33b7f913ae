/*
 * next skips unwanted events by calling itself again on the delegate until a visible event
 * arrives. Each visible start tag pushes a NamespaceStack frame linked to the previous top, and
 * the matching end tag pops it. currentNamespaceContext returns the top frame, which is null
 * before the first visible start tag.
 */
package unnamed;

import java.util.ArrayList;

import nl.adaptivity.xmlutil.EventType;

// Hides the elements of the wrapper namespace and tracks the namespace declarations of the others.
public final class WrapperNamespaceReader extends DelegatingXmlReaderBase {
    private static final String NS = "http://wrapperns";
    public NamespaceStack namespaceStack;

    public WrapperNamespaceReader(XmlReaderDelegate reader) {
        super(reader);
    }

    @Override
    public final vq1 currentNamespaceContext() {
        return namespaceStack;
    }

    @Override
    public final EventType next() {
        XmlReaderDelegate reader = this.delegate;
        EventType type = reader.next();
        switch (type) {
            case START_DOCUMENT:
            case PROCESSING_INSTRUCTION:
            case DOCDECL:
                // Skipping by recursion adds one call frame for each event skipped in a row.
                return next();
            case START_ELEMENT: {
                if (NS.contentEquals(reader.getNamespaceURI())) {
                    return next();
                }
                // Prefixes and URIs go into parallel arrays, with index i of each taken from the
                // i-th declaration on this element. An element with no declarations still pushes
                // an empty frame, so the pop at its end tag stays balanced.
                ArrayList namespaces = (ArrayList) reader.getNamespaces();
                int size = namespaces.size();
                String[] prefixes = new String[size];
                for (int i = 0; i < size; i++) {
                    prefixes[i] = ((NamespaceDeclaration) namespaces.get(i)).getPrefix();
                }
                String[] namespaceUris = new String[size];
                for (int i = 0; i < size; i++) {
                    namespaceUris[i] = ((NamespaceDeclaration) namespaces.get(i)).getNamespaceURI();
                }
                this.namespaceStack = new NamespaceStack(this.namespaceStack, prefixes, namespaceUris);
                return type;
            }
            case END_ELEMENT: {
                if (NS.contentEquals(reader.getNamespaceURI())) {
                    return next();
                }
                NamespaceStack current = this.namespaceStack;
                NamespaceStack parent = current.parent;
                // Popping never goes below the bottom frame: with no parent, the current frame is
                // kept.
                this.namespaceStack = parent != null ? parent : current;
                return type;
            }
            // Text, comments and every other event pass through unchanged, including those inside
            // wrapper elements.
            default:
                return type;
        }
    }
}
