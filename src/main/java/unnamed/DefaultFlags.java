package unnamed;

public abstract class DefaultFlags
{
	public static final int DEFAULT_FLAGS;
	
	static
	{
		DEFAULT_FLAGS = 0;
		final String tag = LogTag.TAG; // reads LogTag so that it is initialised along with this class
	}
}
