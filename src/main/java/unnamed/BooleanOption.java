/*
 * Wraps a boolean preference for a keyed settings store, boxing and unboxing it through the
 * generic Object accessors.
 */
package unnamed;

public final class BooleanOption extends PreferenceItem
{
	public final boolean defaultValue;
	/**
	 * Volatile so reads on other threads see the latest setValue.
	 */
	public volatile boolean value;

	public BooleanOption(String key, SettingsStore settingsStore, boolean defaultValue)
	{
		super(key, settingsStore);
		this.defaultValue = defaultValue;
	}

	@Override
	public final Object getDefaultValue()
	{
		return Boolean.valueOf(this.defaultValue);
	}

	@Override
	public final Object getValue()
	{
		return Boolean.valueOf(this.value);
	}

	@Override
	public final void setValue(Object newValue)
	{
		this.value = ((Boolean) newValue).booleanValue();
	}
}
