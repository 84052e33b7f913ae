/*
 * An unchecked exception that carries only a detail message.
 */
package unnamed;

public final class SettingsException extends RuntimeException {
    public SettingsException(String str) {
        super(str);
    }
}
