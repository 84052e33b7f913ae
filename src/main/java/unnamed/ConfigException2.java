/*
 * Checked exception that adds no fields, constructors or behaviour to Exception.
 */
package unnamed;

public final class ConfigException2 extends Exception
{
}
