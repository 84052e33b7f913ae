/*
 * Reads a pool size from a system property once at class load.
 */
package unnamed;

public abstract class JsonPoolConfig
{
	public static final int POOL_SIZE;

	// Falls back to 2097152 when the property is unset or cannot be read.
	static
	{
		Object result;
		int value;
		Object parsed = null;
		try
		{
			String property = System.getProperty("kotlinx.serialization.json.pool.size");
			if ((property != null))
			{
				result = NumberParser.toInteger(property);
			} else
			{
				result = null;
			}
		} catch (Throwable e)
		{
			// A thrown error is wrapped, so it drops to the 2097152 default instead of failing
			// class loading.
			result = new ParseFailure(e);
		}
		if (!(result instanceof ParseFailure))
		{
			parsed = result;
		}
		if (((Integer) parsed) != null)
		{
			value = ((Integer) parsed).intValue();
		} else
		{
			value = 2097152;
		}
		POOL_SIZE = value;
	}
}
