/*
 * A thread factory whose naming scheme depends on the kind byte. Each new thread gets a fixed
 * prefix plus a counter that is read and incremented atomically, so concurrent calls never get the
 * same number.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;
    public final byte kind;

    /**
     * The config argument is not read. This constructor always makes kind 3 with numbering
     * starting at 1.
     */
    public NamedThreadFactory(WorkerConfig config) {
        this.kind = (byte) 3;
        this.counter = new AtomicInteger(1);
    }

    public NamedThreadFactory(byte kind) {
        this.kind = kind;
        // Kind 4 numbers from 1; kinds 0 to 3 and any others built here number from 0.
        switch (kind) {
            case 1:
                this.counter = new AtomicInteger(0);
                return;
            case 2:
                this.counter = new AtomicInteger(0);
                return;
            case 4:
                this.counter = new AtomicInteger(1);
                return;
            default:
                this.counter = new AtomicInteger(0);
                return;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                // Only kind 0 wraps the runnable in a ClickAction and raises priority to 7, above
                // the default of 5.
                ClickAction wrapped = new ClickAction(runnable, (byte) 12);
                Thread thread = new Thread(wrapped);
                thread.setPriority(7);
                // Locale.US keeps the number in ASCII digits whatever the device locale.
                thread.setName(String.format(Locale.US, "CameraX-core_camera_%d", this.counter.getAndIncrement()));
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable);
                thread2.setName("arch_disk_io_" + this.counter.getAndIncrement());
                return thread2;
            case 2:
                Thread thread3 = new Thread(runnable);
                thread3.setName(String.format(Locale.US, "CameraX-camerax_io_%d", this.counter.getAndIncrement()));
                return thread3;
            case 3:
                StringBuilder sb = new StringBuilder();
                sb.append("AdWorker(SCION_TASK_EXECUTOR) #").append(this.counter.getAndIncrement());
                return new Thread(runnable, sb.toString());
            // Kind 4 and any unlisted kind share this name prefix.
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("AdWorker(NG) #").append(this.counter.getAndIncrement());
                return new Thread(runnable, sb2.toString());
        }
    }
}
