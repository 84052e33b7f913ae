/*
 * Declares one static Boolean ConfigFlag named do_not_log_to_logcat.
 */
package unnamed;

public abstract class LogConfig {
    public static final ConfigFlag doNotLogToLogcat = new ConfigFlag("do_not_log_to_logcat", Boolean.class, false, false);
}
