/*
 * Adds nothing to ContentBase; its one constructor hands the xb8 delegate to super.
 */
package unnamed;

public final class DelegatingWrapper3 extends ContentBase {
  public DelegatingWrapper3(xb8 realDelegate) {
    super(realDelegate);
  }
}
