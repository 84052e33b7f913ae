package unnamed;

public final class WaitQueueNode {
	public static final WaitQueueNode SENTINEL = new WaitQueueNode(0);
	public volatile   Thread        owner;
	public volatile   WaitQueueNode next;

	public WaitQueueNode(){
		Thread thread = Thread.currentThread();
		FutureCore.atomicHelper.putThread(this, thread);
	}

	// Builds a node without recording a thread, as used for the sentinel.
	public WaitQueueNode(int ignored){
	}
}
