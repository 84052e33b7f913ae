/*
 * Exposes one boolean remote-config flag, off by default, as a shared constant.
 */
package unnamed;

public final class FeatureFlags2 {
    public static final BooleanOption REMOTE_FLAG = RemoteConfig.instance.booleanFlag("45850581", false);
}
