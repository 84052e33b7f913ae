/*
 * Wraps an element declaration as a contextual DOM element whose concrete type is only worked out
 * later, from the namespace of its secondary declaration. It always reports depth 0 and inline
 * display, returns its stored RenderNode unchanged and prints itself as CONTEXTUAL(name). resolve
 * asks the event's resolver for the type, a content source and a visitor factory, and combines
 * them into the resolved element. copyWith makes a copy that keeps every field but takes a new
 * visitor.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashSet;

public final class ContextualWrapper extends DomElement
{
	public final ClassKey wrapped;
	public final RenderNode typeInfo;
	public final boolean inline;
	
	/**
	 * Copy constructor behind copyWith: every inherited and own field is carried over, and the new
	 * visitor is passed along with a fresh ContextVisitor built from the original wrapper with
	 * kind 22.
	 */
	public ContextualWrapper(final ContextualWrapper wrapper, final ContextVisitor visitor)
	{
		super(wrapper.primary, wrapper.secondary, wrapper.parent, wrapper.descriptor, wrapper.elementInfo, wrapper.children, visitor, new ContextVisitor(wrapper, (byte)22));
		wrapped = wrapper.wrapped;
		inline = wrapper.inline;
		typeInfo = wrapper.typeInfo;
	}
	
	@Override
	public final RenderNode toRenderNode()
	{
		return typeInfo;
	}
	
	@Override
	public final boolean equals(final Object other)
	{
		if(this != other)
		{
			if(other == null || ContextualWrapper.class != other.getClass() || !super.equals(other))
			{
				return false;
			}
			final ContextualWrapper wrapper = (ContextualWrapper)other;
			// typeInfo is compared by identity rather than equals, while wrapped uses a
			// null-tolerant equality.
			return inline == wrapper.inline && typeInfo == wrapper.typeInfo && Objects2.equal(wrapped, wrapper.wrapped);
		}
		return true;
	}
	
	@Override
	public final int hashCode()
	{
		// Mixes the inherited hash, the inline flag, typeInfo and wrapped (0 when null); typeInfo
		// must not be null, which the main constructor enforces.
		return (typeInfo.hashCode() + ToastUtils.combineHash(super.hashCode() * 31, 31, inline)) * 31 + (wrapped != null ? wrapped.hashCode() : 0);
	}
	
	@Override
	public final int getDepth()
	{
		return 0;
	}
	
	@Override
	public final DisplayType computeDisplay()
	{
		return DisplayType.Inline;
	}
	
	public final DomElement resolve(final ProtoMessageOwner event, final MemberInfo session)
	{
		// The type is resolved from the secondary declaration's namespace within the given
		// session, and that same namespace goes into the NamedElementInfo.
		final TypeDescriptor typeDesc = event.getResolver().resolveType(secondary.getNamespace(), session);
		final NamespaceEntry namespace = secondary.getNamespace();
		
		final NamedElementInfo namedInfo = new NamedElementInfo(namespace, typeDesc, descriptor, 56);
		final ContentSource source = event.getResolver().sourceFactory.createSource(namedInfo, secondary);
		final ElementVisitorFactory factory = event.getResolver().visitorFactory;
		
		return factory.create(source, namedInfo, secondary, inline, new ResolvedElement(source, namedInfo, secondary, event, inline));
	}
	
	@Override
	public final void appendTo(final StringBuilder builder, final int indentLevel, final LinkedHashSet visitedSet) throws IOException
	{
		final Appendable append = ((Appendable)builder).append((CharSequence)"CONTEXTUAL(");
		final ElementDescriptor elementDescriptor = secondary.getDescriptor();
		String targetName;
		// The qualified name's text is preferred; the plain name is used when qName is null or its
		// toString returns null.
		if(elementDescriptor.qName == null || (targetName = elementDescriptor.qName.toString()) == null)
		{
			targetName = elementDescriptor.name;
		}
		append.append(targetName).append(")");
	}
	
	@Override
	public final DomElement copyWith(final ContextVisitor event)
	{
		return new ContextualWrapper(this, event);
	}
	
	public ContextualWrapper(final SchemaContext nodeHandle, final ElementDeclaration elementDeclaration, final ElementDeclaration secondary, final boolean boolean1, final RenderNode renderNode)
	{
		super(nodeHandle, elementDeclaration, secondary);
		// These getClass calls act as null checks: a null argument throws NullPointerException
		// before any field is assigned.
		nodeHandle.getClass();
		elementDeclaration.getClass();
		secondary.getClass();
		renderNode.getClass();
		wrapped = GeoFileUtils.toClassKey(elementDeclaration.getClassKey());
		inline = boolean1;
		typeInfo = renderNode;
	}
}
