/*
 * Declares a marker interface that adds no members of its own to BufferedFlow.
 */
package unnamed;

public interface ExtendedListener extends BufferedFlow {}
