/*
 * Declares enter and exit callbacks given a Notifier, plus a listener field.
 */
package unnamed;

public abstract class EventHandler {
    public ScopeHolder listener;

    public abstract void onEnter(Notifier scopeFrame);

    public abstract void onExit(Notifier scopeFrame);
}
