/*
 * Hands its ForwardTarget to ProtoBuilder4 and adds no behaviour of its own.
 */
package unnamed;

public final class ForwardingWrapper2 extends ProtoBuilder4 {
  public ForwardingWrapper2(ForwardTarget target) {
    super(target);
  }
}
