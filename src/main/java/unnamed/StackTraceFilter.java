/*
 * Declares one operation that maps a stack trace to a filtered array.
 */
package unnamed;

public interface StackTraceFilter {

    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
