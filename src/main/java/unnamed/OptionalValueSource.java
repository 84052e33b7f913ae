/*
 * Adds to LifecycleBase a count query and a check for whether a value is present.
 */
package unnamed;

public interface OptionalValueSource extends LifecycleBase {
    int getCount();

    boolean hasValue();
}
