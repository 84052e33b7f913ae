/*
 * Declares posting a Runnable to run after delay j and cancelling every posted Runnable.
 */
package unnamed;

public interface Scheduler {
    void cancelAll();

    void postDelayed(Runnable runnable, long j);
}
