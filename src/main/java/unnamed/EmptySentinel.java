/*
 * Marker type with no members of its own, extending Objects2.
 */
package unnamed;

public final class EmptySentinel extends Objects2
{
}
