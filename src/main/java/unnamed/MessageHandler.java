/*
 * Handles a message with a parameter map in one of three ways, fixed by the constructor used. Kind
 * 0 forwards a URL to a UrlHandler while a weakly held host is alive. Kind 1 relays to a delegate
 * handler while a weak referent lives. Kind 2 records a click and resolves its URL asynchronously.
 * The four Object fields hold different types for each kind and are cast back in handle, so each
 * field must keep the type its constructor stored.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class MessageHandler implements Payload3 {
	public final byte kind;
	public final Object handler;
	public final Object owner;
	public final Object target;
	public final Object listener;

	@Override
	public final void handle(Object source, Map map) {
		byte kind = this.kind;
		Object handler = this.handler;
		Object listener = this.listener;
		Object owner = this.owner;
		Object target = this.target;
		switch (kind) {
			// Skips silently when the host has been collected or the "u" entry is null or empty.
			case (byte) 0: {
				MapHost host = (MapHost) ((WeakReference) target).get();
				String url = (String) map.get("u");
				if (host != null && !TextUtils.isEmpty(url)) {
					((UrlHandler) listener).handleUrl(url, (HandlerDelta) handler, (ClickData) owner, host.settings);
				}
				break;
			}
			case (byte) 1: {
				// When the referent is gone, this handler is passed to the dispatcher's
				// addListener under the stored name; otherwise the live referent replaces source
				// for the delegate.
				Object referent = ((WeakReference) target).get();
				if (referent == null) {
					((AdRequestDispatcher) owner).addListener((String) listener, this);
				} else {
					((Payload3) handler).handle(referent, map);
				}
				break;
			}
			default: {
				// This kind requires source to be an AdWebView; any other type throws
				// ClassCastException. The click is recorded before the URL check, so it is counted
				// even when "u" is absent.
				AdWebView webView = (AdWebView) source;
				GmsgUtils.recordClick(map, (ClickTracker) target);
				String url = (String) map.get("u");
				if (url == null) {
					int level = AdLog.level;
					AdLog.log("URL missing from click GMSG.");
				} else {
					ClickReporter reporter = (ClickReporter) owner;
					UrlHandler urlHandler = (UrlHandler) listener;
					ClickEventListener eventListener = (ClickEventListener) handler;
					PendingUrl pendingUrl = GmsgUtils.resolveUrl(webView, url);
					ClickUrlCallback callback = new ClickUrlCallback(webView, eventListener, urlHandler, reporter, (byte) 4, false);
					AdExecutor executor = ExecutorHolder.executor;
					// The callback runs once the pending URL resolves, on the shared
					// ExecutorHolder executor.
					pendingUrl.addListener(new CallbackRunner(pendingUrl, callback, (byte) 0), executor);
				}
				break;
			}
		}
	}

	public MessageHandler(MapHost host, UrlHandler urlHandler, HandlerDelta delta, ClickData data) {
		this.kind = (byte) 0;
		this.target = new WeakReference<>(host);
		this.listener = urlHandler;
		this.handler = delta;
		this.owner = data;
	}

	public MessageHandler(ClickTracker tracker, ClickEventListener eventListener, UrlHandler urlHandler, ClickReporter reporter) {
		this.kind = (byte) 2;
		this.target = tracker;
		this.handler = eventListener;
		this.listener = urlHandler;
		this.owner = reporter;
	}

	public MessageHandler(AdRequestDispatcher dispatcher, WeakReference reference, String name, Payload3 delegate) {
		this.kind = (byte) 1;
		this.owner = dispatcher;
		this.target = reference;
		this.listener = name;
		this.handler = delegate;
	}
}
