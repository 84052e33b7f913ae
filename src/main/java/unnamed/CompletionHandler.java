/*
 * Wraps a callback and an argument as a three-argument function that ignores its first two
 * arguments.
 */
package unnamed;

public final class CompletionHandler implements CharPredicate {
    public final ElementCallback callback;
    public final Object argument;

    public CompletionHandler(ElementCallback callback, Object argument) {
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object cause, Object value, Object context) {
        // Passes the stored pair with the third argument as ExecutionContext, then returns
        // TypeChecks.INSTANCE.
        CoroutineScopeUtils.notifyUndelivered(callback, argument, (ExecutionContext) context);
        return TypeChecks.INSTANCE;
    }
}
