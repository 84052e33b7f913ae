/*
 * Creates threads whose names combine a fixed prefix with a per-factory sequence number; prefix x
 * yields "AdWorker(x) #1", then "AdWorker(x) #2", and so on.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdWorkerThreadFactory implements ThreadFactory {

    public final String prefix;
    /**
     * Starts at 1 and is atomic, so concurrent newThread calls each take a distinct number.
     */
    public final AtomicInteger counter;
    /**
     * Selects the switch branch in newThread; both branches build the name the same way.
     */
    public final byte mode;

    public AdWorkerThreadFactory(String prefix, byte mode) {
        this.mode = mode;
        this.prefix = prefix;
        counter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (mode) {
            case 0: {
                int threadNumber = counter.getAndIncrement();
                String name = prefix;
                // The capacity estimate takes the prefix, 12 for the fixed text ("AdWorker(" is 9
                // characters and ") #" is 3) and the digit count of the number.
                StringBuilder builder = new StringBuilder(ToastUtils.estimateLength(name, 12, String.valueOf(threadNumber).length()));
                builder.append("AdWorker(");
                builder.append(name);
                builder.append(") #");
                builder.append(threadNumber);
                return new Thread(runnable, builder.toString());
            }
            default: {
                int threadNumber = counter.getAndIncrement();
                String name = prefix;
                StringBuilder builder = new StringBuilder(ToastUtils.estimateLength(name, 12, String.valueOf(threadNumber).length()));
                builder.append("AdWorker(");
                builder.append(name);
                builder.append(") #");
                builder.append(threadNumber);
                return new Thread(runnable, builder.toString());
            }
        }
    }
}
