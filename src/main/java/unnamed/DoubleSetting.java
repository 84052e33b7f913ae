package unnamed;

public final class DoubleSetting extends PreferenceItem {
    public volatile double value;

    /**
     * @param str     the key for the setting
     * @param manager the manager object for this setting
     */
    public DoubleSetting(String str, SettingsStore manager) {
        super(str, manager);
    }

    /**
     * Parses the string representation of the value.
     */
    @Override
    public final Object fromString(String value) {
        return Double.parseDouble(value);
    }

    /**
     * Casts an object to Double.
     */
    @Override
    public final Object castValue(Object value) {
        return (Double) value;
    }

    /**
     * Returns the current value.
     */
    @Override
    public final Object currentValue() {
        return Double.valueOf(value);
    }

    /**
     * Sets the current value.
     */
    @Override
    public final void assignValue(Object value) {
        this.value = ((Double) value).doubleValue();
    }
}
