/*
 * Thread factory that names each thread from the default factory with a fixed prefix plus a
 * counter starting at 1. The constructor used picks which of two prefixes applies.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PrefixedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    /**
     * Shared by concurrent newThread calls; getAndIncrement gives each thread a distinct number
     * within one factory instance.
     */
    public final AtomicInteger counter;
    public final byte mode;

    public PrefixedThreadFactory() {
        mode = 0;
        this.delegate = Executors.defaultThreadFactory();
        this.counter = new AtomicInteger(1);
    }

    public PrefixedThreadFactory(cl client) {
        mode = 1;
        this.delegate = Executors.defaultThreadFactory();
        this.counter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable r) {
        byte mode = this.mode;
        ThreadFactory delegate = this.delegate;
        AtomicInteger counter = this.counter;
        switch (mode) {
            case 0:
                Thread newThread = delegate.newThread(r);
                int andIncrement = counter.getAndIncrement();
                // The builder is sized for the five-character prefix plus the counter's digits,
                // for example 6 for counter 7.
                newThread.setName(new StringBuilder(String.valueOf(andIncrement).length() + 5).append("gads-").append(andIncrement).toString());
                return newThread;
            default:
                Thread newThread2 = delegate.newThread(r);
                newThread2.setName("PlayBillingLibrary-" + counter.getAndIncrement());
                return newThread2;
        }
    }
}
