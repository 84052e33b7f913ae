/*
 * Identifies an object by its class together with a gq7 identifier; equality, hashing and text all
 * use both fields.
 */
package unnamed;

import java.util.Objects;

public final class TypedObjectId {
    public final gq7 identifier;
    public final Class type;

    public TypedObjectId(Class<?> cls, gq7 identifier) {
        this.type = cls;
        this.identifier = identifier;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TypedObjectId) {
            TypedObjectId typedObjectId = (TypedObjectId) obj;
            // Both the class and the identifier must be equal; an object of any other type never
            // matches.
            if (typedObjectId.type.equals(this.type) && typedObjectId.identifier.equals(this.identifier)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.type, this.identifier);
    }

    @Override
    public final String toString() {
        String simpleName = this.type.getSimpleName();
        String valueOf = String.valueOf(this.identifier);
        int length = simpleName.length();
        int length2 = valueOf.length();
        // 21 is the length of the fixed separator, so the builder starts at exactly the final
        // length, as in "String, object identifier: 7".
        StringBuilder sb = new StringBuilder(length + 21 + length2);
        sb.append(simpleName);
        sb.append(", object identifier: ");
        sb.append(valueOf);
        return sb.toString();
    }
}
