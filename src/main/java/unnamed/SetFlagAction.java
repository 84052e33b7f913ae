/*
 * Task that, when applied, passes the event's name, Boolean.TRUE and the listener to Checks.check;
 * release does nothing.
 */
package unnamed;

public final class SetFlagAction extends AbstractTask {
    public final ResultCallback3 listener;

    public SetFlagAction(ResultCallback3 listener) {
        this.listener = listener;
    }

    @Override
    public final void apply(EventData eventData) {
        Checks.check(eventData.name, Boolean.TRUE, listener);
    }

    @Override
    public final void release() {
    }
}
