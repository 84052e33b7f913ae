/*
 * Wraps an int status compared by value; toString names 1 as SUPPORTED and 2 as UNSUPPORTED, and
 * any other number, 0 or negative included, as UNKNOWN.
 */
package unnamed;

public final class SupportStatus  {
    public final int value;

    public SupportStatus(int n) {
        value= n;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof SupportStatus) && ((SupportStatus)o).value == this.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        if (this.value == 1) {
            return "SUPPORTED";
        }
        if (this.value == 2) {
            return "UNSUPPORTED";
        }
        return "UNKNOWN";
    }
}
