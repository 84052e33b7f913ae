/*
 * Binding element that adds a render node and an isExternal flag to the DomElement state. It folds
 * both of them into equality and hashing.
 */
package unnamed;

import java.util.List;

public abstract class ClassBinding extends DomElement {
    public final RenderNode modality;
    public final boolean isExternal;

    public ClassBinding(SchemaContext schemaContext, ElementDeclaration elementDeclaration, ElementDeclaration elementDeclaration2, RenderNode renderNode) {
        super(schemaContext, elementDeclaration, elementDeclaration2);
        this.modality = renderNode;
        boolean z = false;
        // A second declaration marked synthetic skips the compatibility check and leaves
        // isExternal false. Any other second declaration asks the config rules whether the two
        // declarations are compatible.
        if (!(elementDeclaration2 instanceof SyntheticDeclaration) || !((SyntheticDeclaration) elementDeclaration2).synthetic) {
            z = schemaContext.getConfig().rules.isCompatible(elementDeclaration, elementDeclaration2);
        }
        this.isExternal = z;
    }

    @Override // unnamed.DomElement
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same runtime class, so instances of different subclasses never
        // compare equal even when their fields match.
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        ClassBinding clsBinding = (ClassBinding) obj;
        // Render nodes are compared by identity, not by equals.
        return this.isExternal == clsBinding.isExternal && this.modality == clsBinding.modality;
    }

    @Override
    public final RenderNode toRenderNode() {
        return this.modality;
    }

    @Override // unnamed.DomElement
    public int hashCode() {
        // The same two fields that equals checks feed the hash, so equal bindings get equal
        // hashes.
        int iCombineHash = ToastUtils.combineHash(super.hashCode() * 31, 31, this.isExternal);
        return this.modality.hashCode() + iCombineHash;
    }

    /**
     * Takes isExternal as given instead of deriving it from the declarations.
     */
    public ClassBinding(ElementDeclaration tagDomSchema, ElementDeclaration selfDomSchema, ContentSource content,
                        ElementDescriptor classModel, TypeDescriptor selfSchema,
                        List featureList, ContextVisitor parentVisitor,
                        CharPredicate2 applyView, RenderNode renderNode, boolean z) {
        super(tagDomSchema, selfDomSchema, content, classModel, selfSchema,
                featureList, parentVisitor, applyView);
        this.modality = renderNode;
        this.isExternal = z;
    }
}
