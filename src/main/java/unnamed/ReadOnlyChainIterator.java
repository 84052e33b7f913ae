/*
 * Walks a ChainSource lazily as one flat sequence: each source item is passed through the mapper,
 * the flattener turns the result into an inner iterator, and that iterator's elements come out in
 * order. Items whose inner iterator is empty are skipped. state 0 means not yet checked, 1 means
 * current has an element ready and 2 means everything is used up. hasNext and next both rely on
 * advance to reach the next non-empty inner iterator, and remove is not supported.
 */
package unnamed;

import java.util.Iterator;

public final class ReadOnlyChainIterator implements Iterator<Object>, IndexedIterable
{
	public final ChainSource source;
	public final Iterator<Object> sourceIterator;
	public Iterator<Object> current;
	public byte state;
	
	public ReadOnlyChainIterator(final ChainSource seq)
	{
		source = seq;
		sourceIterator = seq.items.iterator();
		state = 0;
	}
	
	public final boolean advance()
	{
		// The current inner iterator is used up before any further source item is mapped.
		if(current != null && current.hasNext())
		{
			state = 1;
			return true;
		}
		while(sourceIterator.hasNext())
		{
			final Object item = sourceIterator.next();
			if((current = (Iterator<Object>)source.flattener.apply(source.mapper.apply(item))).hasNext())
			{
				state = 1;
				return true;
			}
		}
		// Once exhausted, current is dropped and state 2 makes every later hasNext return false
		// without touching the source again.
		state = 2;
		current = null;
		return false;
	}
	
	@Override
	public final boolean hasNext()
	{
		if(state == 1)
		{
			return true;
		}
		else
		{
			return state == 2 ? false : advance();
		}
	}
	
	@Override
	public final Object next()
	{
		if(state != 2)
		{
			if(state == 0 && !advance())
			{
				MarginInsetsApplier.throwNoSuchElement();
				return null;
			}
			else
			{
				// Resetting to 0 makes the next hasNext check current again instead of trusting an
				// old result.
				state = 0;
				final Iterator<Object> it = current;
				it.getClass();
				return it.next();
			}
		}
		else
		{
			MarginInsetsApplier.throwNoSuchElement();
			return null;
		}
	}
	
	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
