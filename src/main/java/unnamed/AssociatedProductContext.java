/*
 * A value object that wraps a product id, which may be null, with equality and hashing based only
 * on that id.
 */
package unnamed;

public final class AssociatedProductContext extends ContextBase {
    public final Integer associatedProductId;

    public AssociatedProductContext(Integer num) {
        this.associatedProductId = num;
    }

    /**
     * Two instances are equal when both ids are null or when Integer.equals says the ids match;
     * the same object returns true at once.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ContextBase) {
            ContextBase other = (ContextBase) obj;
            Integer num = this.associatedProductId;
            if (num == null) {
                if (((AssociatedProductContext) other).associatedProductId == null) {
                    return true;
                }
            } else if (num.equals(((AssociatedProductContext) other).associatedProductId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * XORs the id's hash with 1000003, so a null id hashes to exactly 1000003 and equal ids always
     * give equal hashes.
     */
    @Override
    public final int hashCode() {
        Integer num = this.associatedProductId;
        return 1000003 ^ (num == null ? 0 : num.hashCode());
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.associatedProductId + "}";
    }
}
