/*
 * Interface that adds nothing to IndexedSequence.
 */
package unnamed;

public interface OverlayClient extends IndexedSequence {
}
