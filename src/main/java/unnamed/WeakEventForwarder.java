/*
 * Forwards events to a ForwardTarget held through a WeakReference, so the forwarder does not keep
 * the target alive; once it is collected, events are dropped. Kind 0 reacts only when the map's
 * eventName entry matches one fixed value, while every other kind reacts to each event. A reacting
 * forwarder calls the target listener's onEvent. When the shared forwarding flag is set, it also
 * calls the route data's handleEvent, then handleExtra if one further map entry is non-empty.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakEventForwarder implements Payload3 {
    public final byte kind;
    public final WeakReference targetRef;

    public WeakEventForwarder(final ForwardTarget target, byte kind) {
        this.kind = kind;
        // Both branches build the same weak reference, so kind only changes behavior in handle.
        switch (kind) {
            default: {
                this.targetRef = new WeakReference<ForwardTarget>(target);
                break;
            }
            case 1: {
                this.targetRef = new WeakReference<ForwardTarget>(target);
                break;
            }
        }
    }

    @Override
    public void handle(final Object o, final Map map) {
        switch (kind) {
            case 0: {
                final ForwardTarget privateProcessor = (ForwardTarget) this.targetRef.get();
                if (privateProcessor != null) {
                    final RouteData adContainer = privateProcessor.routeData;
                    // The constant is on the left, so a missing eventName entry compares false
                    // instead of throwing.
                    if ("".equals(map.get("eventName"))) {
                        privateProcessor.listener.onEvent();
                        // The flag is read from the shared settings on each event, so a change
                        // applies to the next event.
                        if ((Boolean) AdSettings2.instance.flags.get(AdFlagKeys.forwardingFlag)) {
                            adContainer.handleEvent();
                            if (!TextUtils.isEmpty((CharSequence) map.get(""))) {
                                adContainer.handleExtra();
                            }
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                final ForwardTarget privateProcessor = (ForwardTarget) this.targetRef.get();
                if (privateProcessor != null) {
                    final RouteData adContainer = privateProcessor.routeData;
                    privateProcessor.listener.onEvent();
                    if ((Boolean) AdSettings2.instance.flags.get(AdFlagKeys.forwardingFlag)) {
                        adContainer.handleEvent();
                        if (!TextUtils.isEmpty((CharSequence) map.get(""))) {
                            adContainer.handleExtra();
                        }
                    }
                    break;
                }
                break;
            }
        }
    }
}
