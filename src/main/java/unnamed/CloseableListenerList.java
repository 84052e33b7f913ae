package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class CloseableListenerList implements AutoCloseable {
	public final Object lock = new Object();
	public final ListenerList listeners = new ListenerList();
	public boolean closed;

	public final void checkNoListeners(Listener3 listener) {
		Objects.requireNonNull(listener);

		synchronized (lock) {
			// Once closed, the listeners are not checked.
			if (closed) return;

			// Any stored entry cannot be used as a listener.
			Iterator iterator = listeners.iterator();
			// Any stored entry makes this throw: NullPointerException when the first entry is
			// null, ClassCastException otherwise.
			if (iterator.hasNext()) {
				if (iterator.next() == null) {
					throw new NullPointerException();
				}
				throw new ClassCastException();
			}
		}
	}

	@Override
	public final void close() {
		synchronized (lock) {
			// If it's already closed, don't throw an exception. Let calls to close() be idempotent.
			if (closed) return;

			closed = true;
		}

		// This runs outside the lock. A non-empty list throws here, so clear() is only reached
		// when nothing is stored.
		Iterator iterator = listeners.iterator();
		if (iterator.hasNext()) {
			throw StringFormatter2.invalidElement(iterator);
		}
		listeners.clear();
	}
}
