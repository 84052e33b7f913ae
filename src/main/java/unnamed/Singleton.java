/*
 * Enum with the single constant VALUE, created when the class loads.
 */
package unnamed;

public enum Singleton {
    VALUE;

    private Singleton() {
    }
}
