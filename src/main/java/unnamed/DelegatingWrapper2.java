/*
 * A concrete AbstractWrapper that adds nothing, so all behaviour comes from the base class and its
 * delegate.
 */
package unnamed;

public final class DelegatingWrapper2 extends AbstractWrapper {
   public DelegatingWrapper2(WrapperDelegate delegate) {
      super(delegate);
   }
}
