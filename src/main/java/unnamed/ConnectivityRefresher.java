/*
 * Keeps a ten-minute timer, message 4 on the owner's handler, running only while the controller
 * reports a connection, a state other than 1 or 4 and a network type other than 0 or 1. In any
 * other case it cancels the timer.
 */
package unnamed;

import android.os.SystemClock;

public final class ConnectivityRefresher {
	public final ConsentParams owner;
	public boolean scheduled;
	public long scheduledAt;
	public int lastNetworkType;

	public ConnectivityRefresher(ConsentParams session) {
		this.owner = session;
	}

	public final void refreshSchedule() {
		ConsentParams m = this.owner;
		Controller orangeSignal = (Controller) m.controller;
		PooledHandler handler = (PooledHandler) m.handler;
		int networkType = orangeSignal.getNetworkType();
		if (!orangeSignal.isConnected() || orangeSignal.getState() == 1 || orangeSignal.getState() == 4 || networkType == 0 || networkType == 1) {

			if (this.scheduled) {
				handler.removeMessages(4);
			}

			this.scheduled = false;
		} else {
			long now = SystemClock.elapsedRealtime();
			long every600000ms = 600000L;
			if (scheduled && this.lastNetworkType == networkType) {

				// the same state has lasted the whole interval
				if (now - this.scheduledAt >= 600000L) {
					TaskHolder dispatcher = (TaskHolder) m.holder;
					StringFormatter4 triggerTask = new StringFormatter4(2,
							new TaskRequest(4, 600000), 1003);
					dispatcher.dispatcher.schedule(triggerTask);
				}

			} else {
				// Reached on the first eligible call or after the network type changes; it
				// restarts the timer for the new type.
				this.scheduled = true;
				this.scheduledAt = now;
				this.lastNetworkType = networkType;
				handler.removeMessages(4);
				handler.handler.sendEmptyMessageDelayed(4, every600000ms);
			}
		}
	}
}
