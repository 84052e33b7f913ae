/*
 * Adds nothing to ParentWrapper; it only passes the delegate to the parent constructor.
 */
package unnamed;

public final class ForwardingWrapper extends ParentWrapper
{

    public ForwardingWrapper(WrapperDelegate delegate)
    {
        super(delegate);
    }
}
