/*
 * Pairs a DataValue with a text label in two final fields set once by the constructor.
 */
package unnamed;

public final class LabeledValue {
	public final DataValue value;
	public final String label;

	public LabeledValue(DataValue value, String label) {
		this.value = value;
		this.label = label;
	}
}
