/*
 * Interface for any object that can report itself as an EpochInstant.
 */
package unnamed;

public interface InstantProvider {
    EpochInstant toInstant();
}
