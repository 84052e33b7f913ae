/*
 * Abstract subclass of SegmentPathConverter that adds no members.
 */
package unnamed;

public abstract class AbstractModel extends SegmentPathConverter {}
