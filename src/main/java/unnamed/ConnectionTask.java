/*
 * Runs one of two background jobs for an ExecutorHost, chosen by taskType: 0 creates and starts
 * the ID service client, and any other value initializes AdFlagKeys with the host's context.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionTask implements Runnable {
    public final byte taskType;
    public final ExecutorHost owner;

    public ConnectionTask(ExecutorHost owner, byte taskType) {
        this.taskType = taskType;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0:
                ExecutorHost holder = this.owner;
                try {
                    // The client is created at most once, and only while the host is enabled. A
                    // failure clears it, so a later run can try again.
                    if (holder.client == null && holder.enabled) {
                        IdServiceClient connection = new IdServiceClient(holder.context, 30000L, false);
                        connection.start(true);
                        holder.client = connection;
                    }
                } catch (ServiceUnavailableException | IOException e) {
                    holder.client = null;
                }
                break;
            default:
                AdFlagKeys.initialize(this.owner.context);
                break;
        }
    }
}
