/*
 * Represents an XML end-of-document event whose toString gives the END_DOCUMENT event type
 * followed by the inherited field a in parentheses.
 */
package unnamed;

import nl.adaptivity.xmlutil.EventType;

public final class EndDocumentEvent extends y64 {
    @Override
    public final EventType a() {
        throw null;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(EventType.END_DOCUMENT);
        sb.append(" (");
        Object obj = this.a;
        // A null a is printed as an empty string, so only the parentheses follow the event type.
        if (obj == null) {
            obj = "";
        }
        sb.append(obj);
        sb.append(')');
        return sb.toString();
    }

    public EndDocumentEvent(x74 x) {
        super(x);
    }
}
