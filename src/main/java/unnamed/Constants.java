/*
 * Holds one int constant, UNSET, which the static initializer sets to zero.
 */
package unnamed;

public abstract class Constants {
	public static final int UNSET;

	static {
		UNSET = 0;
		Constants.class.getClassLoader();
	}
}
