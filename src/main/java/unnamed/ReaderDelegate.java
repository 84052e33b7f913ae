/*
 * Answers nearly every XmlReader query by forwarding it to a wrapped XmlReaderDelegate. Some
 * answers are read straight from the delegate's fields (attribute count, DTD name, standalone
 * flag, location, and depth and namespace context through locationInfo) and the rest come from its
 * methods. close does nothing, so the wrapped reader stays open. getLocationInfo is the only
 * member a subclass can override, because all the others are final.
 */
package unnamed;

import java.util.List;

import javax.xml.namespace.QName;

import nl.adaptivity.xmlutil.EventType;

/**
 * Reader that generally delegates to the given reader.
 */
public abstract class ReaderDelegate implements XmlReader
{
	public final XmlReaderDelegate reader;
	
	public ReaderDelegate(final XmlReaderDelegate reader)
	{
		this.reader = reader;
	}
	
	@Override
	public final int getAttributeCount()
	{
		return reader.attributeCount;
	}
	
	@Override
	public final String getAttributeLocalName(final int index)
	{
		return reader.getAttributeLocalName(index);
	}
	
	@Override
	public final String getAttributeNamespace(final int index)
	{
		return reader.getAttributeNamespace(index);
	}
	
	@Override
	public final String getAttributePrefix(final int index)
	{
		return reader.getAttributePrefix(index);
	}
	
	@Override
	public final String getAttributeValue(final int index)
	{
		return reader.getAttributeValue(index);
	}
	
	@Override
	public final String getAttributeValue(final String str1, final String str2)
	{
		// The second argument must not be null; a null throws NullPointerException before the call
		// is forwarded.
		str2.getClass();
		return reader.getAttributeValue(str1, str2);
	}
	
	@Override
	public final void close()
	{
		// does not close the underlying reader
	}
	
	@Override
	public final int getDepth()
	{
		// Depth comes from the delegate's location info, not from a method on the delegate.
		return reader.locationInfo.depth;
	}
	
	@Override
	public final String getDtdName()
	{
		return reader.dtdName;
	}
	
	@Override
	public final String getEncoding()
	{
		return reader.getEncoding();
	}
	
	@Override
	public final EventType getEventType()
	{
		return reader.getEventType();
	}
	
	@Override
	public final String getLocalName()
	{
		return reader.getLocalName();
	}
	
	@Override
	public final QName getName()
	{
		return reader.getName();
	}
	
	@Override
	public final XmlLocation getNamespaceContext()
	{
		// Only the current frame of the delegate's namespace context is returned.
		return reader.context.current();
	}
	
	/**
	 * Removing through this reader is always rejected.
	 */
	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
	
	@Override
	public final List getNamespaces()
	{
		return reader.getNamespaces();
	}
	
	@Override
	public final XmlLocation getNamespaceStack()
	{
		return reader.getNamespaceStack();
	}
	
	@Override
	public final String getNamespaceURI()
	{
		return reader.getNamespaceURI();
	}
	
	@Override
	public final String getPrefix()
	{
		return reader.getPrefix();
	}
	
	@Override
	public final Boolean getStandalone()
	{
		return reader.standalone;
	}
	
	@Override
	public final String getText()
	{
		return reader.getText();
	}
	
	@Override
	public final String getXmlVersion()
	{
		return reader.getXmlVersion();
	}
	
	@Override
	public final void handleEvent(final EventType event, final String string1, final String string2)
	{
		// A null event type fails here, while the two strings are passed on without checks.
		event.getClass();
		reader.handleEvent(event, string1, string2);
	}
	
	@Override
	public final boolean hasNext()
	{
		return reader.hasNext();
	}
	
	@Override
	public final boolean hasPendingText()
	{
		return reader.hasPendingText();
	}
	
	@Override
	public final boolean isStarted()
	{
		return reader.isStarted();
	}
	
	@Override
	public final String getLocation()
	{
		return reader.location;
	}
	
	@Override
	public NamespaceContext getLocationInfo()
	{
		return reader.locationInfo.namespaceContext;
	}
}
