/*
 * Adds nothing to SetupTaskBase; the constructor only passes host on.
 */
package unnamed;

public final class SetupTask extends SetupTaskBase {
    public SetupTask(SetupHost host) {
        super(host);
    }
}
