/*
 * Four priority levels, with ordinals 0 to 3 from ALWAYS_OVERRIDE to OPTIONAL.
 */
package unnamed;

public enum OverridePriority {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL
}
