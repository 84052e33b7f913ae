/*
 * Immutable wrapper whose equality, hash and text all delegate to the wrapped result, which must
 * be non-null because equals and hashCode dereference it.
 */
package unnamed;

public final class OutputResult {

    public final Object result;

    public OutputResult(Object result) {
        this.result = result;
    }

    public final boolean equals(Object o) {
        if (o instanceof OutputResult) {
            Object other = ((OutputResult) o).result;
            if (this.result.equals(other)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return this.result.hashCode();
    }

    public final String toString() {
        return "OutputResult(result=" + this.result + ")";
    }
}
