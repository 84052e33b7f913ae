package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface CompletionCallback2 {
    /**
     * Called upon completion of the given task.
     *
     * @param task The task which just completed.
     */
    void onComplete(xh8 task);
}
