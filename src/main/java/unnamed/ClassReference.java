/*
 * Wraps a Java Class as a classifier reference whose equality, hash code and text all come from
 * that Class, for use when Kotlin reflection is not available.
 */
package unnamed;

public final class ClassReference implements ClassifierReference {
    public final Class scope;

    public ClassReference(Class scope) {
        this.scope = scope;
    }

    @Override
    public final Class getType() {
        return this.scope;
    }

    @Override
    public final boolean equals(Object other) {
        // Two references are equal when they wrap equal Class objects, which matches hashCode so
        // they behave consistently as map keys.
        if (!(other instanceof ClassReference)) {
            return false;
        } else {
            ClassReference reference = (ClassReference)other;
            if (!this.scope.equals(reference.scope)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.scope.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // For String.class this gives "class java.lang.String (Kotlin reflection is not
        // available)".
        return builder.append(this.scope.toString()).append(" (Kotlin reflection is not available)").toString();
    }
}
