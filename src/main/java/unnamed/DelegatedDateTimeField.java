/*
 * Abstract date-time field that wraps another TimeField and forwards the delegate-field,
 * range-field and leniency queries to it. The constructor refuses a wrapped field that is null or
 * unsupported.
 */
package unnamed;

import org.joda.time.DateTimeFieldType;

public abstract class DelegatedDateTimeField extends BaseDateTimeField {
    /**
     * Set once in the constructor, and only after the null and isSupported checks have passed.
     */
    public final TimeField field;

    public DelegatedDateTimeField(TimeField field, DateTimeFieldType dateTimeFieldType) {
        super(dateTimeFieldType);
        if (field == null) {
            Log2.throwIllegalArgument("The field must not be null");
            throw null;
        } else if (!field.isSupported()) {
            Log2.throwIllegalArgument("The field must be supported");
            throw null;
        } else {
            this.field = field;
        }
    }

    @Override
    public DateTimeField getDelegateField() {
        // Returns the wrapped field's own delegate, not the wrapped field itself.
        return field.getDelegateField();
    }

    @Override
    public DateTimeField getRangeField() {
        return field.getRangeField();
    }

    @Override
    public final boolean isLenient() {
        return field.isLenient();
    }
}
