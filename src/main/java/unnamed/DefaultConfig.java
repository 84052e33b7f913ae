/*
 * Builds one shared GeometryCollector at class load, with ConfigDefaults.DEFAULT in all five
 * slots.
 */
package unnamed;

public abstract class DefaultConfig {
  public static final GeometryCollector DEFAULT_CONFIG;

  static {
    ConfigDefaults defaults = ConfigDefaults.DEFAULT;
    DEFAULT_CONFIG = new GeometryCollector(
        defaults, defaults, defaults, defaults, defaults, (byte) 10);
  }
}
