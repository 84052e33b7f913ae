/*
 * Identifies a provider by name and type, built from a ProviderBuilder. The label travels with it
 * but plays no part in equals or hashCode, so two keys differing only in label are equal.
 */
package unnamed;

import java.util.Locale;
import java.util.Objects;

public final class ProviderKey {
  public final String name;

  public final ProviderType type;

  public final String label;

  public final String typeName() {
    ProviderType type=this.type;
    if (type == null)
      return "unknown";
    // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale, and a
    // null type reads as unknown.
    return type.name().toLowerCase(Locale.ENGLISH);
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof ProviderKey) {
      ProviderKey providerKey=(ProviderKey)o;
      // name must be non-null here or equals throws, and a null type matches only another null
      // type.
      if (this.name.equals(providerKey.name)) {
        ProviderType providerType=this.type;
        if (providerType != null) {
          ProviderType type2=providerKey.type;
          if (type2 == null)
            return false;
          return providerType.equals(type2);
        }
        return providerKey.type == null;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(new Object[] {this.name,this.type});
  }

  public ProviderKey(ProviderBuilder builder) {
    this.name=(String)builder.name;
    this.type=(ProviderType)builder.type;
    this.label=(String)builder.label;
  }
}
