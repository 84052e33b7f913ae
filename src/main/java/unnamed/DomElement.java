/*
 * Abstract element node of a schema-driven tree. Each node keeps its primary and secondary
 * ElementDeclaration and the parent source, descriptor, type info and children taken from the
 * primary, plus two lazily computed values built by factories that receive the node itself.
 * Equality and hashing use only parent, descriptor and elementInfo. toString goes through
 * appendWithCycleCheck, which records member identities in a LinkedHashSet passed down through
 * appendTo. Once an identity is in that set, a later node with the same identity prints a short
 * placeholder instead of being rendered again.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.namespace.QName;

public abstract class DomElement implements Iterable, IndexedIterable {
   public final ElementDeclaration primary;
   public final ElementDeclaration secondary;
   public final ContentSource parent;
   public final ElementDescriptor descriptor;
   public final TypeDescriptor elementInfo;
   public final List children;
   public final LazyValue3 tagNameCache;
   public final LazyValue3 valueCache;

   public DomElement(SchemaContext context, ElementDeclaration primary, ElementDeclaration secondary) {
      // Children come from the configured policy. The tag-name factory is a ChildrenFactory and
      // the value factory a ContextVisitor, both bound to the same context and declarations.
      this(primary, secondary, primary.getSource(), primary.getDescriptor(), primary.getElementInfo(), context.getConfig().policy.childrenOf(primary), new ChildrenFactory(context, primary, secondary, (byte) 4), new ContextVisitor(context, (byte) 23));
   }

   public DomElement(ElementDeclaration primary, ElementDeclaration secondary, ContentSource parent, ElementDescriptor descriptor, TypeDescriptor elementInfo, List children, CharPredicate2 tagNameFactory, CharPredicate2 valueFactory) {
      super();
      this.primary = primary;
      this.secondary = secondary;
      this.parent = parent;
      this.descriptor = descriptor;
      this.elementInfo = elementInfo;
      this.children = children;
      // Both factories are called with this before the constructor returns, so they see only the
      // fields assigned above; subclass fields are still unset at this point. Each result must be
      // a LazyValue3, or the cast throws.
      this.tagNameCache = (LazyValue3) tagNameFactory.apply(this);
      this.valueCache = (LazyValue3) valueFactory.apply(this);
   }

   /**
    * Returns the parent in place of ref, except in two cases, where ref is kept: there is no
    * parent, or the parent is just the nullable form of a non-nullable ref. Example: parent equal
    * to nullable(X) with ref X returns X. When ref is not a ContentSource the parent is compared
    * with null, which it never equals, so the parent is returned.
    */
   public final NodeRef resolveReference(NodeRef ref) {
      ResolvedNode source = this.parent;
      if (source != null) {
         // a nullable override still yields to the nullable form of the given reference
         if (source.getNodeType().isNullable() && !ref.getNodeType().isNullable()) {
            ContentSource refSource = ref instanceof ContentSource ? (ContentSource) ref : null;
            if (source.equals(refSource != null ? NodeRefs.nullable(refSource) : null)) {
               return ref;
            }
         }
         return (NodeRef) source;
      }
      return ref;
   }

   public final NodeState getCachedValue() {
      return (NodeState) this.valueCache.getValue();
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && this.getClass() == object.getClass()) {
         DomElement other = (DomElement) object;
         // Declarations, children and cached values are left out. Two nodes with equal parent,
         // descriptor and elementInfo are therefore equal even if built from different
         // declarations.
         return Objects2.equal(this.parent, other.parent) && Objects2.equal(this.descriptor, other.descriptor) && Objects2.equal(this.elementInfo, other.elementInfo);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Uses the same three fields as equals. descriptor and elementInfo must be non-null, while a
      // null parent counts as 0. Example: hashes d, e and p give (d*31+e)*31+p.
      int result = this.descriptor.hashCode();
      result = (result * 31 + this.elementInfo.hashCode()) * 31;
      ContentSource source = this.parent;
      return result + (source != null ? source.hashCode() : 0);
   }

   /**
    * An Inline node takes its display from child 0, recursing until a display other than Inline is
    * found. A subclass that reports Inline without overriding getChild makes this throw
    * IndexOutOfBoundsException.
    */
   public DisplayType computeDisplay() {
      var display = getDisplay();

      switch (display) {
         case Inline:
            return getChild(0).computeDisplay();
         default:
            return display;
      }
   }

   public abstract void appendTo(StringBuilder sb, int depth, LinkedHashSet visiting) throws IOException;

   public abstract DomElement copyWith(ContextVisitor visitor);

   @Override
   public final Iterator iterator() {
      return new NodeIterator(this, (byte) 10);
   }

   /**
    * Leaf default: every index is out of range.
    */
   public DomElement getChild(int index) {
      throw new IndexOutOfBoundsException("There are no children");
   }

   /**
    * Depth and source kind both come from elementInfo.member. Subclasses may override depth, but
    * getSourceLocation is final.
    */
   public int getDepth() {
      return this.elementInfo.member.depth();
   }

   public final DescriptorKind getSourceLocation() {
      return this.elementInfo.member.sourceKind();
   }

   public DisplayType getDisplay() {
      return DisplayType.Inline;
   }

   public QName getTagName() {
      return (QName) this.tagNameCache.getValue();
   }

   public DomElement unwrap() {
      return this;
   }

   public boolean isContainer() {
      return false;
   }

   public boolean isEmptyElement() {
      return false;
   }

   public abstract RenderNode toRenderNode();
   
   /**
    * Composite, text and comment nodes are always appended in full. Any other node is appended
    * only the first time its member identity appears, which keeps a repeating structure from being
    * rendered again. Identities are never removed, so a repeat on a separate branch also prints as
    * a placeholder. The placeholder checks isComputed so printing does not force the lazy tag
    * name.
    */
   public final Appendable appendWithCycleCheck(StringBuilder sb, int depth, LinkedHashSet visiting) {
      try {
         if (!(this instanceof CompositeElement) && !(this instanceof TextElement) && !(this instanceof CommentElement)) {
            if (visiting.contains(this.elementInfo.member.identity())) {
               (!this.tagNameCache.isComputed()
                     ? sb.append((CharSequence)"<pendingTagName> ")
                     : sb.append((CharSequence) getTagName().toString()))
                     .append((CharSequence)"<...> = ")
                     .append((CharSequence) getDisplay().name());
               return sb;
            } else {
               visiting.add(this.elementInfo.member.identity());
               this.appendTo(sb, depth, visiting);
               return sb;
            }
         } else {
            this.appendTo(sb, depth, visiting);
            return sb;
         }
      } catch (Throwable thrown) {
         // appendTo declares IOException, and sneakyThrow passes it on unwrapped, so this method
         // needs no throws clause.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final String toString() {
      // Each call starts with an empty set, so cycle tracking covers one rendering only.
      StringBuilder sb = new StringBuilder();
      LinkedHashSet s = new LinkedHashSet<>();
      this.appendWithCycleCheck(sb, 0, s);
      String result = sb.toString();
      return result;
   }

   // Rethrows any throwable, including checked ones, without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
