/*
 * Puts off the Logger lookup until first use. The volatile field plus a recheck under lock mean
 * concurrent first callers all see one stored Logger.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {

    public final Object lock = new Object();
    public final String loggerName;
    public volatile Logger logger;

    public LazyLogger(Class<?> clazz) {
        this.loggerName = clazz.getName();
    }

    public final Logger getLogger() {
        Logger current = logger;
        if (current != null) {
            return current;
        }
        synchronized (lock) {
            if (logger == null) {
                logger = Logger.getLogger(loggerName);
            }
            return logger;
        }
    }
}
