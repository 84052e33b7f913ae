/*
 * Forwards every SchemaContext call unchanged to one wrapped delegate, and returns the delegate's
 * result as its own. Before forwarding, most methods reject null for their declaration, descriptor
 * or element arguments, so a null fails here rather than inside the delegate. The constructor
 * unwraps an existing DelegatingSchemaContext, so wrapping never builds a chain more than one
 * level deep. The ContextRef is only stored next to the delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Delegating schema context.
 */
public final class DelegatingSchemaContext implements SchemaContext {
   /**
    * Kept beside the delegate. No forwarding method here reads it.
    */
   public final ContextRef context;
   /**
    * Always set by the constructor. Every instance unwraps a DelegatingSchemaContext it is given,
    * so this is never itself a DelegatingSchemaContext.
    */
   public final SchemaContext delegate;

   @Override public final DisplayType displayType() {
      return this.delegate.displayType();
   }

   @Override public final DisplayType displayTypeOf(ElementDeclaration first, ElementDeclaration second, boolean flag) {
      // Calling getClass() on a null reference throws NullPointerException, so these calls act as
      // null checks on the arguments before the delegate sees them.
      first.getClass();
      second.getClass();
      return this.delegate.displayTypeOf(first, second, flag);
   }

   @Override public final boolean hasFlag() {
      return this.delegate.hasFlag();
   }

   @Override public final void appendElement(DomElement element, int index) {
      element.getClass();
      this.delegate.appendElement(element, index);
   }

   @Override public final QName qnameFor(ElementDeclaration first, ElementDeclaration second) {
      first.getClass();
      second.getClass();
      return this.delegate.qnameFor(first, second);
   }

   @Override public final QName toQName(ElementDescriptor descriptor, NamespaceEntry namespace) {
      descriptor.getClass();
      namespace.getClass();
      return this.delegate.toQName(descriptor, namespace);
   }

   @Override public final QName qnameWithType(ElementDeclaration first, ElementDeclaration second, DisplayType displayType, ElementDescriptor descriptor) {
      first.getClass();
      second.getClass();
      displayType.getClass();
      descriptor.getClass();
      return this.delegate.qnameWithType(first, second, displayType, descriptor);
   }

   /**
    * Only the declaration is null-checked; the element goes to the delegate as given.
    */
   @Override public final boolean matches(ElementDeclaration declaration, DomElement element) {
      declaration.getClass();
      return this.delegate.matches(declaration, element);
   }

   @Override public final List listFor(ElementDeclaration declaration) {
      declaration.getClass();
      return this.delegate.listFor(declaration);
   }

   /**
    * Neither argument is checked here; null handling is left to the delegate.
    */
   @Override public final Collection merge(Collection collection, List list) {
      return this.delegate.merge(collection, list);
   }

   @Override public final QName qnameOf(ElementDeclaration declaration, boolean flag) {
      declaration.getClass();
      return this.delegate.qnameOf(declaration, flag);
   }

   /**
    * The prefix and callback are forwarded unchecked, as in unregisterPrefix.
    */
   @Override public final void registerPrefix(String prefix, NamespaceCallback callback) {
      this.delegate.registerPrefix(prefix, callback);
   }

   @Override public final ElementDescriptor descriptorOf(ElementDeclaration declaration, boolean flag) {
      declaration.getClass();
      return this.delegate.descriptorOf(declaration, flag);
   }

   @Override public final String getNameAt(MemberInfo member, int index) {
      member.getClass();
      return this.delegate.getNameAt(member, index);
   }

   @Override public final boolean isFlagged() {
      return this.delegate.isFlagged();
   }

   /**
    * Of the five arguments, only the element is null-checked; writer, binding, name and collection
    * pass through as given.
    */
   @Override public final List collectList(XmlEventWriter writer, TypeBinding binding, final DomElement element, QName name, Collection collection) {
      element.getClass();
      return this.delegate.collectList(writer, binding, element, name, collection);
   }

   @Override public final RenderNode renderNodeOf(ElementDeclaration first, ElementDeclaration second) {
      first.getClass();
      second.getClass();
      return this.delegate.renderNodeOf(first, second);
   }

   @Override public final ContentSource contentSourceOf(ElementDeclaration first, ElementDeclaration second) {
      first.getClass();
      second.getClass();
      return this.delegate.contentSourceOf(first, second);
   }

   @Override public final boolean isEnabled() {
      return this.delegate.isEnabled();
   }

   @Override public final void unregisterPrefix(String prefix, NamespaceCallback callback) {
      this.delegate.unregisterPrefix(prefix, callback);
   }

   @Override public final Collection collectionOf(MemberInfo member) {
      member.getClass();
      return this.delegate.collectionOf(member);
   }

   /**
    * The owner is not checked, only the declaration; valuesFor follows the same rule.
    */
   @Override public final String[] namesFor(ElementOwner owner, ElementDeclaration declaration) {
      declaration.getClass();
      return this.delegate.namesFor(owner, declaration);
   }

   @Override public final boolean sameType(ElementDeclaration first, ElementDeclaration second) {
      first.getClass();
      second.getClass();
      return this.delegate.sameType(first, second);
   }

   @Override public final String[] valuesFor(ElementOwner owner, ElementDeclaration declaration) {
      declaration.getClass();
      return this.delegate.valuesFor(owner, declaration);
   }

   @Override public final boolean hasAny() {
      return this.delegate.hasAny();
   }

   @Override public final DisplayType currentDisplayType() {
      return this.delegate.currentDisplayType();
   }

   @Override public final boolean sameElement(ElementDeclaration first, ElementDeclaration second) {
      first.getClass();
      second.getClass();
      return this.delegate.sameElement(first, second);
   }

   @Override public final ElementDescriptor descriptorFor(ElementDeclaration declaration) {
      declaration.getClass();
      return this.delegate.descriptorFor(declaration);
   }

   /**
    * A null schemaContext throws at once, but contextRef is stored without a check.
    */
   public DelegatingSchemaContext(SchemaContext schemaContext, ContextRef contextRef) {
      schemaContext.getClass();
      this.context = contextRef;
      SchemaContext target;
      // Passing an existing wrapper takes its delegate instead. For example, wrapping B(A) again
      // gives C whose delegate is A, not B, so calls still take a single hop.
      if (schemaContext instanceof DelegatingSchemaContext) {
         target = ((DelegatingSchemaContext)schemaContext).delegate;
      } else {
         target = schemaContext;
      }

      this.delegate = target;
   }
}
