/*
 * Holds an element node whose value is decoded lazily from its name string and kept in
 * cachedValue, where JobKey.SENTINEL means nothing is decoded yet. The first constructor works out
 * the nillable flag from two element declarations and a descriptor default. The second constructor
 * takes the flag and the name directly. resolveValue picks a decoder from computeDisplay(): a text
 * display is decoded over the caller's parser context on every call, while other displays build a
 * fresh ParserContext that reads the name string and store the result. equals and hashCode include
 * cachedValue, so their results can change once a value is cached.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class AbstractDeferredNode extends DescriptorNode {
    /**
     * JobKey.SENTINEL marks the empty state, not null, because a decode that returns null is
     * stored and later returned like any other result.
     */
    public Object cachedValue = JobKey.SENTINEL;
    public final boolean isRequired;
    public final String name;

    public AbstractDeferredNode(SchemaContext schemaContext, ElementDeclaration elementDeclaration, ElementDeclaration elementDeclaration2) {
        super(schemaContext, elementDeclaration, elementDeclaration2);
        // The flag comes from the first declaration, else from the second, else from the first
        // declaration's descriptor default; for example, first null and second FALSE gives FALSE.
        Boolean nillable = elementDeclaration.getNillable();
        if (nillable == null) {
            Boolean nillable2 = elementDeclaration2.getNillable();
            if (nillable2 == null) {
                nillable = elementDeclaration.getDescriptor().nillableDefault;
            } else {
                nillable = nillable2;
            }
        }
        // isRequired is true only when the resolved flag equals Boolean.TRUE.
        this.isRequired = Objects2.equals(nillable, Boolean.TRUE);
        this.name = elementDeclaration2.getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        AbstractDeferredNode abstractDeferredNode = (AbstractDeferredNode) obj;
        return this.isRequired == abstractDeferredNode.isRequired && Objects2.equals(this.name, abstractDeferredNode.name) && Objects2.equals(this.cachedValue, abstractDeferredNode.cachedValue);
    }

    @Override
    public int hashCode() {
        int hashCombine = ToastUtils.hashCombine(super.hashCode() * 31, 31, this.isRequired);
        String str = this.name;
        int hashCode = (hashCombine + (str != null ? str.hashCode() : 0)) * 31;
        Object obj = this.cachedValue;
        return hashCode + (obj != null ? obj.hashCode() : 0);
    }

    public final Object resolveValue(ParserContext parserContext, NodeRef nodeRef) {
        // These calls throw NullPointerException at once if either argument is null.
        parserContext.getClass();
        nodeRef.getClass();
        Object cached = this.cachedValue;
        JobKey unset = JobKey.SENTINEL;
        // A stored result, including a stored null, is returned without decoding again.
        if (!Objects2.equals(cached, unset)) {
            return cached;
        }
        String str = this.name;
        // Without a name there is nothing to decode, so the result is null and nothing is cached.
        if (str == null) {
            return null;
        }
        RenderNode renderNode = toRenderNode();
        ParseCallback defaultCallback = ParseCallback.DEFAULT;
        ParseCallback a = defaultCallback.forNode(renderNode);
        DisplayType computeDisplay = computeDisplay();
        DisplayType text = DisplayType.Text;
        // Non-text displays read their value from the name string through a new ParserContext that
        // shares the caller's collector and reader but starts with an empty map; a text display
        // skips to the uncached decode at the end.
        if (computeDisplay != text) {
            GeometryCollector geometryCollector = parserContext.collector;
            ElementReader elementReader = parserContext.reader;
            // The cache is checked once more before decoding, and the callback is rebuilt for this
            // branch.
            Object obj2 = this.cachedValue;
            if (!Objects2.equals(obj2, unset)) {
                return obj2;
            }
            ParseCallback a2 = defaultCallback.forNode(toRenderNode());
            DisplayType computeDisplay2 = computeDisplay();
            Object decoded;
            // Attribute values are decoded as a plain string node at location (0, 0, 0); any other
            // non-text display is decoded as an XML element with option value 14.
            if (computeDisplay2 != DisplayType.Attribute && computeDisplay2 != text) {
                decoded = nodeRef.decode(new XmlElementDecoder(new ParserContext(geometryCollector, elementReader, new XmlWrapper(str).createReader(), new LinkedHashMap<>()), this, null, false, a2, 14));
            } else {
                ParserContext valueContext = new ParserContext(geometryCollector, elementReader, new XmlWrapper(str).createReader(), new LinkedHashMap<>());
                decoded = nodeRef.decode(new StringNode(valueContext, this, new XmlLocation(0, 0, 0), this.name, a2));
            }
            // Once stored, the result is returned by later calls, and equals and hashCode compare
            // against it.
            this.cachedValue = decoded;
            return decoded;
        }
        // Text content is decoded directly and not cached
        return nodeRef.decode(new StringNode(parserContext, this, new XmlLocation(0, 0, 0), this.name, a));
    }

    /**
     * Builds a node that reuses another node's type and takes the flag and name as given instead
     * of deriving them from the declarations; cachedValue starts at the sentinel.
     */
    public AbstractDeferredNode(AbstractDeferredNode abstractDeferredNode, ElementDeclaration elementDeclaration, ElementDeclaration elementDeclaration2, ContentSource contentSource, TypeDescriptor typeDescriptor, List list, ContextVisitor contextVisitor, CharPredicate2 charPredicate2, boolean z, String str) {
        super(elementDeclaration, elementDeclaration2, contentSource, abstractDeferredNode.type, typeDescriptor, list, contextVisitor, charPredicate2);
        this.isRequired = z;
        this.name = str;
    }
}
