/*
 * Holds a single mutable Config reference and has no logic.
 */
package unnamed;

public final class ConfigHolder
{
    public Config config;
}
