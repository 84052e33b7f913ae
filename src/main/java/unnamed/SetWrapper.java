/*
 * Adds no behaviour; hands the given set to the TaskBase constructor.
 */
package unnamed;

import java.util.Set;

public final class SetWrapper extends TaskBase {
    public SetWrapper(Set set) {
        super(set);
    }
}
