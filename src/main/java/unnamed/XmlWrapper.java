package unnamed;

import java.util.Arrays;

@SerializeWith(with = CompactFragmentSerializer.class)
public final class XmlWrapper implements XmlSource
{
	public static final XmlWrapperCompanion Companion = new XmlWrapperCompanion();
	public final transient char[] content;
	public final AttributeMap namespaces;
	
	public XmlWrapper(final Iterable<NamespaceEntry> namespaces, final char[] content)
	{
		namespaces.getClass();
		// An AttributeMap is kept as it is; any other Iterable is turned into a new AttributeMap.
		this.namespaces = namespaces instanceof AttributeMap ? (AttributeMap)namespaces : new AttributeMap(namespaces);
		this.content = content;
	}
	
	public XmlWrapper(final Iterable<NamespaceEntry> namespaces, final String content)
	{
		this(namespaces, content.toCharArray());
	}
	
	public XmlWrapper(final String content)
	{
		// A fragment made from a string alone has no namespace declarations.
		this(EmptyList.EMPTY, content);
	}
	
	public final WrapperNamespaceReader createReader()
	{
		final StringBuilder prefixBuilder = new StringBuilder("<SDFKLJDSF:wrapper xmlns:SDFKLJDSF=\"http://wrapperns\"");
		
		final AttributeMap attrs = namespaces;
		attrs.getClass();
		
		// entries hold prefix and namespace URI pairs
		for(int index = 0; index < attrs.entries.length / 2; ++index)
		{
			final NamespaceEntry namespace = new IndexedNamespace(attrs, index);
			final String namespacePrefix = namespace.getPrefix();
			final String namespaceUri = namespace.getNamespaceURI();
			
			// An empty prefix becomes a default namespace declaration: prefix "" with URI u gives
			// xmlns="u", while prefix a gives xmlns:a="u".
			if("".equals(namespacePrefix))
			{
				prefixBuilder.append(" xmlns");
			}
			else
			{
				prefixBuilder.append(" xmlns:").append(namespacePrefix);
			}
			
			// The URI is escaped so that a quote or ampersand inside it cannot break the
			// attribute.
			prefixBuilder.append("=\"").append(Checks.escape(namespaceUri)).append('\"');
		}
		
		// The start tag ends with " >", then the raw content follows, then the closing tag;
		// content <a:x/> becomes <SDFKLJDSF:wrapper …><a:x/></SDFKLJDSF:wrapper>.
		final XmlReaderDelegate reader = new XmlReaderDelegate(new TileLookup(prefixBuilder.append(" >").append(content).append("</SDFKLJDSF:wrapper>").toString()), false, true);
		final WrapperNamespaceReader wrapper = new WrapperNamespaceReader(reader);
		// The reader starts with an empty namespace stack.
		wrapper.namespaceContext = new NamespaceStack(null, new String[0], new String[0]);
		return wrapper;
	}
	
	@Override
	public final boolean equals(final Object other)
	{
		if(this == other)
		{
			return true;
		}
		else if(other == null || !XmlWrapper.class.equals(other.getClass()))
		{
			return false;
		}
		else
		{
			final XmlWrapper fragment = (XmlWrapper)(XmlSource)other;
			return Objects2.equal(namespaces, fragment.namespaces) && Arrays.equals(content, fragment.content);
		}
	}
	
	@Override
	public final int hashCode()
	{
		return Arrays.hashCode(namespaces.entries) * 31 + Arrays.hashCode(content);
	}
	
	@Override
	public final String toString()
	{
		final StringBuilder stringBuilder = new StringBuilder("], content=");
		final String contentString = new String(content);
		// The namespace entries are joined between a prefix ending in "namespaces=[" and a suffix
		// built from "], content=", the content text and a closing brace.
		return CollectionUtils.joinToString(namespaces, null, "{" + "namespaces=[", StringFormatter.joinWith(stringBuilder, contentString, '}'), new JoinCallback((byte)1), 25);
	}
}
