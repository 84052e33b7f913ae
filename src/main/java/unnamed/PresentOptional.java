/*
 * Present case of OptionalValue, holding one reference that get returns. transform applies the
 * function and rejects a null result through Preconditions2, so the result is always present
 * again.
 */
package unnamed;

public final class PresentOptional extends OptionalValue {
  public final Object reference;

  public PresentOptional(Object reference) {
    this.reference = reference;
  }

  @Override
  public final Object get() {
    return reference;
  }

  @Override
  public final OptionalValue transform(ValueFunction function) {
    Object result = function.apply(reference);
    Preconditions2.checkNotNull(result,
        "the Function passed to Optional.transform() must not return null.");
    return new PresentOptional(result);
  }

  @Override
  public final boolean equals(Object object) {
    // Equal only to another PresentOptional whose reference is equal; anything else, including
    // other OptionalValue types, is unequal.
    if (object instanceof PresentOptional) {
      PresentOptional other = (PresentOptional) object;
      return reference.equals(other.reference);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Adding a constant makes the hash differ from the hash of the bare reference.
    return reference.hashCode() + 1502476572;
  }

  @Override
  public final String toString() {
    return "Optional.of(" + reference + ")";
  }
}
