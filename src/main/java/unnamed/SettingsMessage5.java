/*
 * Subclass of ProxyBase that only hands the given default message instance to its parent.
 */
package unnamed;

public final class SettingsMessage5 extends ProxyBase {
    public SettingsMessage5(GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
