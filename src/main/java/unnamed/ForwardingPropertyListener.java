/*
 * Sends each string pair unchanged to the listener in the delegate's f field; f is read again on
 * every call, so a new value takes effect at once.
 */
package unnamed;

public final class ForwardingPropertyListener implements StringPairListener {
    public final ForwardingHolder delegate;

    public ForwardingPropertyListener(ForwardingHolder forwardingHolder) {
        this.delegate = forwardingHolder;
    }

    @Override
    public final void onStringPair(String str, String str2) {
        this.delegate.f.onStringPair(str, str2);
    }
}
