/*
 * Three relative placements; declaration order fixes the ordinals BEFORE 0, NONE 1 and AFTER 2.
 */
package unnamed;

public enum RelativePosition {
    BEFORE, NONE, AFTER;
}
