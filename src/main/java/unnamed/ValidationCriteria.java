/*
 * Value object for two check flags, with equality and hashing based on both flags.
 */
package unnamed;

public final class ValidationCriteria {
    public final boolean checkBack;
    public final boolean checkFront;

    public ValidationCriteria(boolean checkBack, boolean checkFront) {
        this.checkBack = checkBack;
        this.checkFront = checkFront;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ValidationCriteria) {
                ValidationCriteria that = (ValidationCriteria) other;
                if (this.checkBack == that.checkBack && this.checkFront == that.checkFront) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) hashes to
        // 1231*31 + 1237 = 39398.
        return Boolean.hashCode(checkBack) * 31 + Boolean.hashCode(checkFront);
    }

    @Override
    public final String toString() {
        return "ValidationCriteria(checkBack=" + checkBack + ", checkFront=" + checkFront + ")";
    }


}
