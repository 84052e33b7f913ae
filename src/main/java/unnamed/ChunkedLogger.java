/*
 * Sends messages to Android's log at debug, info, warn, error and verbose levels. Messages longer
 * than 4000 characters are cut into pieces by the splitter of a shared instance and logged one
 * piece at a time. Warn and error always pass the level check, lower levels defer to
 * Log.isLoggable, and verbose also needs a feature flag. The Throwable overloads log in one call
 * without splitting, and warnWithCallerLine appends a caller line number before delegating to
 * warn.
 */
package unnamed;

import android.util.Log;

import java.util.Iterator;

public abstract class ChunkedLogger
{
	/**
	 * Built once at class load from a template, and its splitter does all chunking for every
	 * level.
	 */
	public static final GeocodeResult logger;
	public static final int DEFAULT_FLAGS = 0;

	static
	{
		PrivateKeyTemplate builder = new PrivateKeyTemplate((byte) 0);
		logger = new GeocodeResult(builder);
	}

	public static void debug(String message)
	{
		if (isLoggable(3))
		{
			// Android truncates long log entries, so text over 4000 characters goes out piece by
			// piece; a null message throws here because length() is called unguarded.
			if (message.length() > 4000)
			{
				GeocodeResult logger = ChunkedLogger.logger;
				int count = 0;
				Iterator it = ((ChunkSplitter) logger.splitter).split(logger, message);
				while (it.hasNext())
				{
					count++;
					String chunk = (String) it.next();
					if (count == 1)
					{
						Log.d("", chunk);
					} else
					{
						Log.d("", chunk);
					}
				}
			} else
			{
				Log.d("", message);
			}
		}
	}

	public static void debug(String message, Throwable throwable)
	{
		if (isLoggable(3))
		{
			Log.d("", message, throwable);
		}
	}

	public static void info(String message)
	{
		if (isLoggable(4))
		{
			if (message.length() > 4000)
			{
				GeocodeResult logger = ChunkedLogger.logger;
				int count = 0;
				Iterator it = ((ChunkSplitter) logger.splitter).split(logger, message);
				while (it.hasNext())
				{
					count++;
					String chunk = (String) it.next();
					if (count == 1)
					{
						Log.i("", chunk);
					} else
					{
						Log.i("", chunk);
					}
				}
			} else
			{
				Log.i("", message);
			}
		}
	}

	public static void warn(String message)
	{
		if (isLoggable(5))
		{
			// Unlike debug and info, a null message skips chunking and goes straight to Log.w.
			if ((message != null) && (message.length() > 4000))
			{
				GeocodeResult logger = ChunkedLogger.logger;
				int count = 0;
				Iterator it = ((ChunkSplitter) logger.splitter).split(logger, message);
				while (it.hasNext())
				{
					count++;
					String chunk = (String) it.next();
					if (count == 1)
					{
						Log.w("", chunk);
					} else
					{
						Log.w("", chunk);
					}
				}
			} else
			{
				Log.w("", message);
			}
		}
	}

	public static void warn(String message, Throwable throwable)
	{
		if (isLoggable(5))
		{
			Log.w("", message, throwable);
		}
	}

	public static void warnWithCallerLine(String message, Exception exception)
	{
		if (isLoggable(5))
		{
			if (exception != null)
			{
				// The exception goes through as the Throwable, so its stack trace is logged
				// together with the annotated message.
				ChunkedLogger.warn(withCallerLine(message), (Throwable) exception);
			} else
			{
				ChunkedLogger.warn(withCallerLine(message));
			}
		}
	}

	public static void error(String message)
	{
		if (isLoggable(6))
		{
			if ((message != null) && (message.length() > 4000))
			{
				GeocodeResult logger = ChunkedLogger.logger;
				int count = 0;
				Iterator it = ((ChunkSplitter) logger.splitter).split(logger, message);
				while (it.hasNext())
				{
					count++;
					String chunk = (String) it.next();
					if (count == 1)
					{
						Log.e("", chunk);
					} else
					{
						Log.e("", chunk);
					}
				}
			} else
			{
				Log.e("", message);
			}
		}
	}

	public static void error(String message, Throwable throwable)
	{
		if (isLoggable(6))
		{
			Log.e("", message, throwable);
		}
	}

	public static void verbose(String message)
	{
		String string;
		if (isVerboseEnabled())
		{
			if ((message != null) && (message.length() > 4000))
			{
				GeocodeResult logger = ChunkedLogger.logger;
				int count = 0;
				Iterator it = ((ChunkSplitter) logger.splitter).split(logger, message);
				while (it.hasNext())
				{
					count++;
					String chunk = (String) it.next();
					if (count == 1)
					{
						string = "";
						Log.v(string, chunk);
					} else
					{
						Log.v("", chunk);
					}
				}
			} else
			{
				string = "";
				Log.v(string, message);
			}
		}
	}

	public static void verbose(String message, Throwable throwable)
	{
		if (isVerboseEnabled())
		{
			Log.v("", message, throwable);
		}
	}

	/**
	 * Levels are the Log constants, 2 for verbose through 6 for error. Level 5 and above returns
	 * true without asking the platform, so warn and error output is never filtered by this check.
	 */
	public static boolean isLoggable(int level)
	{
		if (level >= 5)
		{
			return true;
		}
		return Log.isLoggable("", level);
	}

	public static boolean isVerboseEnabled()
	{
		if ((isLoggable(2)))
		{
			// Verbose logging needs both the platform level check and this flag; the flag's value
			// is cast to Boolean, so a null flag value throws.
			if (((Boolean) FeatureFlags.instance.get()))
			{
				return true;
			}
			return false;
		}
		return false;
	}

	// Appends the line number of the calling code to the message.
	public static String withCallerLine(String message)
	{
		// Takes the line number from the frame at index 3; with fewer than four frames the message
		// comes back unchanged.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		if (stackTrace.length >= 4)
		{
			int lineNumber = stackTrace[3].getLineNumber();
			String line = String.valueOf(lineNumber);
			int size = ((message.length() + 2) + line.length());
			StringBuilder stringBuilder = new StringBuilder(size);
			return stringBuilder.append(message).append(" @").append(lineNumber).toString();
		}
		return message;
	}
}
