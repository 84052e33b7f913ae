/*
 * Resolves a request handler for a code and a target name. byName is always checked first,
 * whatever the code. After that, code 1 falls back to the provider, but only when config.configD
 * is set, and code 4 checks byType and then byAlias; every other code misses. Each hit from these
 * fallbacks is wrapped together with a HandlerKind that records where it came from.
 */
package unnamed;

import java.util.Map;

/**
 * A request resolver that holds a mapping of names to {@link RequestHandler2} instances
 * as well as (optionally) a {@link SingletonProvider} that will be queried for providing
 * additional request handlers.
 */
public final class NamedSourceResolver implements SourceLookup
{
	
	public final Map<String, RequestHandler2> byName;
	public final Map<String, RequestHandler2> byAlias;
	public final Map<String, ServiceRef> byType;
	public final SingletonProvider provider;
	public final ServiceRegistry config;
	
	public NamedSourceResolver(final Map<String, RequestHandler2> mapA, final Map<String, RequestHandler2> mapB, final Map<String, ServiceRef> map, final SingletonProvider singletonFactory, final ServiceRegistry config)
	{
		byName = mapA;
		byAlias = mapB;
		byType = map;
		provider = singletonFactory;
		this.config = config;
	}
	
	@Override
	public final RequestHandler2 lookup(final int code, final String target)
	{
		// A direct hit is returned unwrapped, unlike the fallback results.
		final RequestHandler2 lambda = byName.get(target);
		if(lambda != null)
		{
			return lambda;
		}
		else
		{
			switch(code)
			{
				case 1:
				{
					if(config.configD != null)
					{
						// provider.get() is called again on every fallback lookup, and its result
						// is queried with the same code and target.
						final RequestHandler2 handler = ((SourceLookup)provider.get()).lookup(code, target);
						if(handler != null)
						{
							return new WrappedHandler(handler, HandlerKind.PROVIDED);
						}
					}
					return null;
				}
				case 4:
				{
					// byType wins over byAlias, so a name found in both resolves to the
					// ServiceRef, marked REF.
					final ServiceRef reference = byType.get(target);
					if(reference != null)
					{
						return new WrappedHandler(reference, HandlerKind.REF);
					}
					else
					{
						final RequestHandler2 handler = byAlias.get(target);
						if(handler != null)
						{
							return new WrappedHandler(handler, HandlerKind.PROVIDED);
						}
					}
					return null;
				}
				default:
				{
					return null;
				}
			}
		}
	}
}
