/*
 * Holds a task list, an executor and a lock object for running tasks; construction rejects a null
 * executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class SerialExecutor2
{
	public final ArrayList tasks;
	public final Executor executor;
	public boolean active;
	public final Object lock;

	public SerialExecutor2(Executor executor, CompletionCallback callback)
	{
		Objects.requireNonNull(executor);
		this.executor = executor;
		this.lock = new Object();
		this.tasks = new ArrayList<>();
	}
}
