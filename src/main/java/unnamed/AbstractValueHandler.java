/*
 * Abstract ValueHandler base that declares no members of its own.
 */
package unnamed;

public abstract class AbstractValueHandler
implements ValueHandler
{
}
