/*
 * Runs ClusterMarkerRenderer marker work on the main looper in small batches. Any thread can queue
 * marker synchronizers, removals and animations in five lists under one lock. handleMessage drains
 * up to ten items per message in a fixed priority order. It then either reposts itself after 10 ms
 * or, once every list is empty, wakes threads waiting in waitUntilIdle. While work remains it is
 * also an idle handler, so an idle queue triggers the next batch sooner.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class AnimationHandler extends Handler implements MessageQueue.IdleHandler {
	public final ClusterMarkerRenderer host;
	public boolean idleRegistered;
	/**
	 * Guards all five lists. It is reentrant, so hasPending can take it again while handleMessage
	 * already holds it.
	 */
	public final ReentrantLock lock;
	public final Condition idleCondition;
	public final LinkedList deferredTasks;
	public final LinkedList urgentTasks;
	public final LinkedList removals;
	public final LinkedList urgentRemovals;
	public final LinkedList animations;

	public AnimationHandler(ClusterMarkerRenderer clusterRendererRef) {
		super(Looper.getMainLooper());
		this.lock = new ReentrantLock();
		this.idleCondition = this.lock.newCondition();
		this.deferredTasks = new LinkedList();
		this.urgentTasks = new LinkedList();
		this.removals = new LinkedList();
		this.urgentRemovals = new LinkedList();
		this.animations = new LinkedList();
		this.host = clusterRendererRef;
	}

	public final void enqueueTask(boolean urgent, MarkerSynchronizer task) {
		ReentrantLock lock = this.lock;
		lock.lock();
		// Posting before the add does no harm: the message runs on the main thread and cannot
		// drain the lists until this lock is released.
		this.sendEmptyMessage(0);
		if (urgent) {
			this.urgentTasks.add(task);
		} else {
			this.deferredTasks.add(task);
		}
		lock.unlock();
	}

	public final void enqueueAnimation(MarkerAnimation currentMarker, LatLng startPosition, LatLng endPosition) {
		ReentrantLock lock = this.lock;
		lock.lock();
		// No message is posted here, so a queued animation starts only when a later message or
		// idle callback drains it.
		MarkerAnimator animator = new MarkerAnimator(this.host, currentMarker, startPosition, endPosition);
		this.animations.add(animator);
		lock.unlock();
	}

	public final boolean hasPending() {
		ReentrantLock lock = this.lock;
		try {
			lock.lock();
			if (this.deferredTasks.isEmpty() && this.urgentTasks.isEmpty() && this.urgentRemovals.isEmpty() && this.removals.isEmpty() && this.animations.isEmpty()) {
				return false;
			}
			return true;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Handles at most one queued item, in this order: urgent removal, animation, urgent task,
	 * deferred task, ordinary removal. It takes no lock itself, so the caller must hold the lock,
	 * as handleMessage does.
	 */
	public final void processNext() {
		EditStep step = (EditStep) this.urgentRemovals.poll();
		ClusterMarkerRenderer host = this.host;
		if (step != null) {
			// A removal first drops the step's entries from both renderer caches, then applies the
			// RemovalTask stored for that step, if there is one.
			host.clusterIconCache.remove(step);
			host.clusterTextCache.remove(step);
			RemovalTask removal = (RemovalTask) ((LinkedHashMap) host.clusterManager.store.tasks).get(step);
			if (removal != null) {
				removal.apply(step);
				return;
			}
		} else {
			MarkerAnimator animation = (MarkerAnimator) this.animations.poll();
			if (animation != null) {
				// Drives the marker from fraction 0 to 1 over the configured duration; the
				// MarkerAnimator receives each update and the start and end events.
				ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
				animator.setInterpolator(ClusterMarkerRenderer.INTERPOLATOR);
				animator.setDuration(animation.config.duration);
				animator.addUpdateListener(animation);
				animator.addListener(animation);
				animator.start();
				return;
			}

			MarkerSynchronizer urgentTask = (MarkerSynchronizer) this.urgentTasks.poll();
			if (urgentTask != null) {
				urgentTask.updateMarkers(this);
				return;
			}

			MarkerSynchronizer deferredTask = (MarkerSynchronizer) this.deferredTasks.poll();
			if (deferredTask != null) {
				deferredTask.updateMarkers(this);
				return;
			}

			EditStep pendingStep = (EditStep) this.removals.poll();
			if (pendingStep != null) {
				host.clusterIconCache.remove(pendingStep);
				host.clusterTextCache.remove(pendingStep);
				RemovalTask removal = (RemovalTask) ((LinkedHashMap) host.clusterManager.store.tasks).get(pendingStep);

				if (removal != null) {
					removal.apply(pendingStep);
				}
			}
		}
	}

	public final void enqueueRemoval(boolean urgent, EditStep currentMarker) {
		ReentrantLock lock = this.lock;
		lock.lock();
		this.sendEmptyMessage(0);
		if (urgent) {
			this.urgentRemovals.add(currentMarker);
		} else {
			this.removals.add(currentMarker);
		}
		lock.unlock();
	}

	/**
	 * Must run off the main thread, because the wake-up comes from handleMessage there. hasPending
	 * is checked again under the lock so a signal sent after the outer check cannot be missed. An
	 * interrupt becomes a RuntimeException.
	 */
	public final void waitUntilIdle() {
		while (this.hasPending()) {
			this.sendEmptyMessage(0);
			ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if (this.hasPending()) {
					this.idleCondition.await();
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} finally {
				lock.unlock();
			}
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!this.idleRegistered) {
			Looper.myQueue().addIdleHandler(this);
			this.idleRegistered = true;
		}

		// This call runs a batch now and reposts itself if needed, so any other queued message 0
		// is dropped.
		this.removeMessages(0);
		ReentrantLock lock = this.lock;
		lock.lock();
		int processed = 0;

		try {
			for (; processed < 10; processed++) {
				this.processNext();
			}

			if (!this.hasPending()) {
				this.idleRegistered = false;
				Looper.myQueue().removeIdleHandler(this);
				this.idleCondition.signalAll();
			} else {
				this.sendEmptyMessageDelayed(0, 10L);
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public final boolean queueIdle() {
		// Returning true keeps this idle handler installed; handleMessage removes it once no work
		// is left.
		this.sendEmptyMessage(0);
		return true;
	}
}
