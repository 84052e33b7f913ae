/*
 * ShapeProvider that ignores its arguments and always returns null.
 */
package unnamed;

public final class NullProviderFactory implements ShapeProvider {
    @Override
    public final CameraState createState(StateSource holder, int activityId) {
        return null;
    }
}
