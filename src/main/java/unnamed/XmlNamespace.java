/*
 * Immutable prefix and namespace URI pair. Equality is by value against any NamespaceEntry, and it
 * also supplies a matching hash and a brace-wrapped text form.
 */
package unnamed;

public final class XmlNamespace implements NamespaceEntry {
    public final String prefix;
    public final String namespaceUri;

    public XmlNamespace(String prefix, String namespaceUri) {
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any NamespaceEntry implementation can compare equal, not only XmlNamespace, if its
        // prefix and URI match through Objects2.equal.
        if (!(obj instanceof NamespaceEntry)) {
            return false;
        }
        NamespaceEntry namespaceEntry = (NamespaceEntry) obj;
        if (!Objects2.equal(this.prefix, namespaceEntry.getPrefix())) {
            return false;
        }
        if (!Objects2.equal(this.namespaceUri, namespaceEntry.getNamespaceURI())) {
            return false;
        }
        return true;
    }

    @Override
    public final String getNamespaceURI() {
        return this.namespaceUri;
    }

    @Override
    public final String getPrefix() {
        return this.prefix;
    }

    @Override
    public final int hashCode() {
        // Combines the URI hash with 31 times the prefix hash. A null prefix or URI throws
        // NullPointerException here.
        return this.namespaceUri.hashCode() + (this.prefix.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Starts the text with "{", the prefix and ':', then passes it with the URI and a closing
        // brace to StringFormatter.wrap.
        return StringFormatter.wrap(new StringBuilder("{").append(this.prefix).append(':'), this.namespaceUri, '}');
    }
}
