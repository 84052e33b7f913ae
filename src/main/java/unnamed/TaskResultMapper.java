/*
 * Turns any input into the future that the owner's delegate resolves for the stored key, and logs
 * that future under 15303 before returning it. Both mode branches run the same steps, and the
 * input is ignored.
 */
package unnamed;

public final class TaskResultMapper implements FutureTransform {
    public final TaskOwner owner;
    public final TaskKey key;
    public final byte mode;

    public TaskResultMapper(TaskOwner self, TaskKey key, byte mode) {
        this.mode = mode;
        this.owner = self;
        this.key = key;
    }

    @Override
    public final ResultFuture apply(Object input) {
        switch (mode) {
            case 0: {
                TaskEventHelper future = owner.delegate.resolve(key);
                owner.log.record(15303, future);
                return future;
            }
            default: {
                TaskEventHelper future = owner.delegate.resolve(key);
                owner.log.record(15303, future);
                return future;
            }
        }
    }
}
