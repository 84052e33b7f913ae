/*
 * Declares a done check and a transfer between two point sequences at given positions.
 */
package unnamed;

public interface TransferTask {
    boolean isDone();

    void transfer(PointSequence pointSequence, int i, PointSequence pointSequence2, int i2);
}
