/*
 * Lets an implementer react to start, stop and destroy events.
 */
package unnamed;

public interface StateListener {

    public void onStart();

    public void onStop();

    public void onDestroy();
}
