/*
 * Immutable value describing exposure compensation: whether it is supported, its range and its
 * step, with equality and hashing over all three fields.
 */
package unnamed;

import android.util.Range;
import android.util.Rational;

public final class ExposureCompValue {
    public final boolean supported;
    public final Range range;
    public final Rational step;

    public ExposureCompValue(boolean supported, Range range, Rational step) {
        this.supported = supported;
        this.range = range;
        this.step = step;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ExposureCompValue) {
                ExposureCompValue other = (ExposureCompValue) o;
                // range and step must be non-null on both sides, or this comparison throws
                // NullPointerException.
                if (this.supported == other.supported && this.range.equals(other.range) && this.step.equals(other.step)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.supported);
        int mulFactor = result * 961;
        result = this.range.hashCode();
        // The result is 29791·h(supported) + 31·h(range) + h(step); for example, supported true
        // makes the first term 1231 × 29791.
        mulFactor = 31 * (mulFactor + result);
        return mulFactor + this.step.hashCode();
    }

    @Override
    public final String toString() {
        // The index shown is the fixed text 0, not a field.
        return "EvCompValue(supported=" + this.supported + ", index=0, range=" + this.range + ", step=" + this.step + ")";
    }
}
