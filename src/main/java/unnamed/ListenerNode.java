/*
 * Node of a singly linked chain that pairs a Runnable with the Executor meant to run it. Only next
 * can change. EMPTY holds null for both values.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ListenerNode {
    public static final ListenerNode EMPTY = new ListenerNode();
    public final Executor executor;
    public ListenerNode next;
    public final Runnable runnable;

    public ListenerNode() {
        this.runnable = null;
        this.executor = null;
    }

    public ListenerNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
