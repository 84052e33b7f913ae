/*
 * A TaskBase over the given set whose execute sends EXECUTE_EVENT to its listeners.
 */
package unnamed;

import java.util.Set;

public final class FixedSetWrapper extends TaskBase implements Task2 {
    @Override
    public final void execute() {
        notifyListeners(AttributedWeakSet.EXECUTE_EVENT);
    }

    public FixedSetWrapper(Set set) {
        super(set);
    }
}
