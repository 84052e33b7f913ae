/*
 * Pairs a runnable with its executor plus a mutable next link, chaining nodes into a singly linked
 * list; EMPTY holds nulls.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionNode {
    public static final ExecutionNode EMPTY = new ExecutionNode(null, null);
    public final Executor executor;
    public final Runnable runnable;
    public ExecutionNode next;

    public ExecutionNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
