/*
 * A final subclass that adds nothing and inherits all behaviour from BaseTileSource.
 */
package unnamed;

public final class EmptyTileSource extends BaseTileSource {
}
