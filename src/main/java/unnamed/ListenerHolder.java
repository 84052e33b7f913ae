/*
 * Pairs a listener delegate with a pending request that starts null and a ready flag that starts
 * false.
 */
package unnamed;

public final class ListenerHolder
{
    public final ListenerDelegate delegate;
    public SessionsHelper pendingRequest;
    public boolean ready;
    
    public ListenerHolder(final ListenerDelegate delegate) {
        this.pendingRequest = null;
        this.delegate = delegate;
    }
}
