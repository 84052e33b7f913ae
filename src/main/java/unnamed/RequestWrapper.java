/*
 * Passes both constructor arguments unchanged to RequestWrapperBase and adds no behaviour of its
 * own.
 */
package unnamed;

public final class RequestWrapper extends RequestWrapperBase {
  public RequestWrapper(
      BaseRequest wrappedRequest, MapProjection floatValueIsActuallyAnIntSoRecyclerViewUsesThisForInternalPurposes) {
    super(wrappedRequest, floatValueIsActuallyAnIntSoRecyclerViewUsesThisForInternalPurposes);
  }
}
