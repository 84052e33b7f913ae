/*
 * Abstract base joining SessionTask with SessionListener; it declares no members of its own.
 */
package unnamed;

public abstract class BaseSessionTask extends SessionTask implements SessionListener {}
