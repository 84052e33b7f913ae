/*
 * An abstract subclass of CameraFeature that adds no members of its own.
 */
package unnamed;

public abstract class AbstractTimelineNode extends CameraFeature {
}
