/*
 * Holds one shared insertion-ordered set, created once at class load.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ActiveRegistry
{
	public static final LinkedHashSet registry;

	static
	{
		registry = new LinkedHashSet();
	}
}
