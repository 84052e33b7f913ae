/*
 * Wraps a year field from the Gregorian chronology and reports it without its sign, with a minimum
 * value of 0. Add and the rounding methods pass straight to the wrapped field. set checks the new
 * value against the range from 0 to the wrapped maximum, then keeps the sign that the instant
 * already has.
 */
package unnamed;

import org.joda.time.DateTimeFieldType;
import org.joda.time.chrono.GregorianChronology;

public final class NegatedYearField
extends DelegatedDateTimeField {
    public static final NegatedYearField INSTANCE = new NegatedYearField(GregorianChronology.m1.K0, DateTimeFieldType.b);

    public NegatedYearField(Chronology field, DateTimeFieldType type) {
        super(field, type);
    }

    @Override
    public final long add(int instant, long values) {
        return this.field.add(instant, values);
    }

    @Override
    public final int get(long milliSeconds) {
        int _field = this.field.get(milliSeconds);
        // A negative value comes back positive, so -44 gives 44; non-negative values pass through
        // unchanged.
        return _field >= 0 ? _field : -_field;
    }

    @Override
    public final int getMinimumValue() {
        return 0;
    }

    @Override
    public final DateTimeField getRangeDurationField() {
        return GregorianChronology.m1.H;
    }

    @Override
    public final long roundFloor(long instant) {
        return this.field.roundFloor(instant);
    }

    @Override
    public final long roundCeiling(long instant) {
        return this.field.roundCeiling(instant);
    }

    @Override
    public final long roundHalfEven(long instant) {
        return this.field.roundHalfEven(instant);
    }

    @Override
    public final long set(int year, long values) {
        // A value below 0 or above the wrapped field's maximum is rejected before anything is
        // changed.
        FieldUtils.verifyValueBounds(this, year, 0, this.field.getMaximumValue());
        long result = this.field.get(values);
        // When the field at the instant is negative, the new value is negated to stay on that
        // side: setting 10 where the field reads -3 stores -10.
        if (result < 0) {
            year = -year;
        }
        return this.field.set(year, values);
    }
}
