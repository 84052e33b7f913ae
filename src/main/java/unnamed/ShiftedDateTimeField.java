/*
 * Presents a wrapped field on a 1-based scale whose top value stands for the wrapped zero. get and
 * set translate between the two scales, the minimum and maximum are restated, and rounding,
 * adding, remainder, leap and unit queries pass straight through.
 */
package unnamed;

import org.joda.time.DateTimeFieldType;

// Shifts the wrapped field so that its zero value is reported as the maximum.
public final class ShiftedDateTimeField extends DelegatedDateTimeField {
    public ShiftedDateTimeField(SourceField c, DateTimeFieldType type) {
        super(c, type);
    }

    @Override
    public final int get(long millis) {
        // Example: if the wrapped maximum is 23, a wrapped 0 reads as 24 and 1 to 23 read
        // unchanged.
        int i = this.field.get(millis);
        if (i == 0) {
            return getMaximumValue();
        }
        return i;
    }

    @Override
    public final int getMinimumValue() {
        return 1;
    }

    @Override
    public final boolean isLeap(long millis) {
        return this.field.isLeap(millis);
    }

    @Override
    public final long remainder(long millis) {
        return this.field.remainder(millis);
    }

    @Override
    public final long roundCeiling(long instant) {
        return this.field.roundCeiling(instant);
    }

    @Override
    public final long roundFloor(long millis) {
        return this.field.roundFloor(millis);
    }

    @Override
    public final long roundHalfCeiling(long instant) {
        return this.field.roundHalfCeiling(instant);
    }

    @Override
    public final long roundHalfEven(long instant) {
        return this.field.roundHalfEven(instant);
    }

    @Override
    public final long roundHalfFloor(long instant) {
        return this.field.roundHalfFloor(instant);
    }

    @Override
    public final long add(int amount, long millis) {
        return this.field.add(amount, millis);
    }

    @Override
    public final long set(int value, long instant) {
		// checkBounds tests the value against 1..max, then max maps back to 0. With max 24,
		// set(24) stores 0 and set(5) stores 5.
		int j = getMaximumValue();
		CoroutineScopeUtils.checkBounds(this, value, 1, j);
		if (value == j) {
			value = 0;
		}
		return this.field.set(value, instant);
	}

    @Override
    public final DurationUnit getUnitField() {
        return this.field.getUnitField();
    }

    @Override
    public final int getMaximumValue() {
        // One above the wrapped maximum, so the value freed by hiding 0 still has a place at the
        // top.
        return this.field.getMaximumValue() + 1;
    }
}
