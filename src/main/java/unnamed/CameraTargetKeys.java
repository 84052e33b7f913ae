/*
 * Declares config options for a target's name (String) and class (Class), both with null defaults.
 */
package unnamed;

public interface CameraTargetKeys extends CameraConfig {
    ConfigOption TARGET_NAME =
            new ConfigOption("camerax.core.target.name", String.class, null);
    ConfigOption TARGET_CLASS = new ConfigOption("camerax.core.target.class", Class.class, null);
}
