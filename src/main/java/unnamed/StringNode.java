/*
 * Decodes a single string value. readRaw returns the stored text or, when asked, the element's
 * name. h resolves a requested node through the settings element before decoding it, and z rejects
 * any structure decoding.
 */
package unnamed;

public final class StringNode extends AbstractValueDecoder {

    public final ParserContext context;
    public final XmlLocation source2;
    public final String value;
    public final hw1 descriptor;

    public StringNode(ParserContext context, DomElement settings, XmlLocation source2, String value, ParseCallback reader) {
        super(context, settings, reader);
        settings.getClass();
        value.getClass();
        reader.getClass();
        this.context = context;
        this.source2 = source2;
        this.value = value;
        // The descriptor is built by y26.n from a holeLayer over this node; getDescriptor and h
        // read it through getValue and cast it to ValueDescriptor.
        holeLayer lazyValue = new holeLayer(context, this, (byte) 11);
        this.descriptor = y26.n(qw1.NONE, lazyValue);
    }

    @Override
    public final boolean D() {
        return true;
    }

    @Override
    public final XmlReader getDescriptor() {
        return (ValueDescriptor) descriptor.getValue();
    }

    @Override
    public final Object h(mq0 node) {
        node.getClass();
        mq0 resolved = settings.resolveReference(node);
        if (resolved instanceof ContentMarker) {
            // A resolved ContentMarker is decoded through ContentMarker.decodeDefault with this
            // node and its descriptor; every other node decodes itself against this node.
            return ContentMarker.decodeDefault((ContentMarker) resolved, this, (ValueDescriptor) descriptor.getValue(), null, false, 12);
        }
        return resolved.c(this);
    }

    @Override
    public final String readRaw(boolean preferName) {
        DomElement settings = this.settings;
        AbstractDeferredNode deferred = settings instanceof AbstractDeferredNode ? (AbstractDeferredNode) settings : null;
        String name = deferred != null ? deferred.name : null;
        String value = this.value;
        // The name is used only when preferName is set, the text is empty and settings is an
        // AbstractDeferredNode with a non-null name. For example, text "" with name "id" gives
        // "id", while text "x" always gives "x".
        return (name != null && preferName && value.length() == 0) ? name : value;
    }

    @Override
    public final um0 w(c73 settings) {
        settings.getClass();
        // The copy keeps this node's context, location, text and reader but binds to the first
        // child of the settings element; the argument is only null-checked.
        return new StringNode(this.context, this.settings.getChild(0), this.source2, this.value, this.reader);
    }

    @Override
    public final y80 z(c73 parent) {
        parent.getClass();
        throw new UnsupportedOperationException("Strings cannot be decoded to structures");
    }
}
