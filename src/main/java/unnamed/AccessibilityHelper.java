/*
 * Wraps a View.AccessibilityDelegate so that accessibility calls are forwarded to it, while
 * performAction first tries actions stored on the host view and then a clickable-span action. Most
 * methods pass their arguments straight through to the delegate, and the no-argument constructor
 * uses one shared default delegate. performAction reads two view tags: a list of ActionEntry
 * objects and a SparseArray of weak ClickableSpan references. Whatever code fills those tags
 * therefore decides which actions and spans can run. The constructor also builds a bridge object
 * that holds a reference back to this helper.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeProvider;

import info.evdeza.utmgeomap.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityHelper {
    /**
     * Shared by every helper made with the no-argument constructor; one instance is enough because
     * its methods act on whatever host is passed in.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityBridge bridge;

    public AccessibilityHelper(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        this.bridge = new AccessibilityBridge(this);
    }

    public AccessibilityHelper() {
        this(DEFAULT_DELEGATE);
    }

    public boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    public NodeProviderHolder getNodeProvider(View host) {
        AccessibilityNodeProvider provider = delegate.getAccessibilityNodeProvider(host);
        // Returns null when the delegate has no provider, so callers must handle null rather than
        // an empty holder.
        return provider != null ? new NodeProviderHolder(provider, (byte) 2) : null;
    }

    public void onInitializeEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeNodeInfo(View host, NodeInfoWrapper info) {
        delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }

    public void onPopulateEvent(View host, AccessibilityEvent event) {
        delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAction(View host, int action, Bundle args) {
        // Actions registered on the view under this tag; a missing tag is treated as an empty
        // list, so the loop below does not run.
        List localActions = (List) host.getTag(R.id.tag_accessibility_actions);
        if (localActions == null) {
            localActions = Collections.EMPTY_LIST;
        }

        boolean ret = false;
        int i = 0;
        while (i < localActions.size()) {
            ActionEntry currentAction = (ActionEntry) localActions.get(i);
            // Only the first entry with a matching id is considered: the break below stops the
            // search even when that entry has no command, leaving ret false so the delegate gets a
            // turn.
            if (currentAction.getId() == action) {
                Class commandArgument = currentAction.argumentClass;
                ViewCommand command = currentAction.command;
                if (command != null) {
                    if (commandArgument != null) {
                        // Any exception while building the argument object is logged, and
                        // execution then continues to the command call below with no argument.
                        try {
                            Object arg = commandArgument.getDeclaredConstructor(null).newInstance(null);
                            if(arg == null) throw new NullPointerException();
                            // No argument class can be used here, so the command runs without arguments.
                            throw new ClassCastException();
                        } catch (Exception err) {
                            Log.e("A11yActionCompat",
                                    "Failed to execute command with argument class ViewCommandArgument: "
                                    .concat(commandArgument.getName()), err);
                        }
                    }
                    ret = command.perform(host);
                }
                break;
            }
            ++i;
        }
        // The delegate sees the action only if no local command returned true.
        if (!ret) {
            ret = delegate.performAccessibilityAction(host, action, args);
        }
        // Clickable-span handling is the last resort and needs both the dedicated action id and a
        // Bundle holding the span id.
        if (!ret && action == R.id.accessibility_action_clickable_span && args != null) {
            boolean clicked = false;
            // A missing key yields -1, which finds a span only if one was stored under -1.
            int spanId = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
            SparseArray clickableSpans = (SparseArray) host.getTag(R.id.tag_accessibility_clickable_spans);
            if (clickableSpans != null) {
                WeakReference spanRef = (WeakReference) clickableSpans.get(spanId);
                if (spanRef != null) {
                    // The span is held weakly and may have been collected; a cleared reference
                    // leaves clicked false.
                    ClickableSpan span = (ClickableSpan) spanRef.get();
                    if (span != null) {
                        // The span is clicked only if it still appears among the ClickableSpan
                        // objects of the node's current text; a span from replaced text, or text
                        // that is not Spanned, is ignored. For example, if the text now holds
                        // spans A and B and the stored span is C, no click happens and the method
                        // returns false.
                        CharSequence text = host.createAccessibilityNodeInfo().getText();
                        ClickableSpan[] spans;
                        if(text instanceof Spanned) {
                            spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
                        } else{
                            spans = null;
                        }
                        for (int i2 = 0; spans != null && i2 < spans.length; i2++) {
                            if (span.equals(spans[i2])) {
                                span.onClick(host);
                                clicked = true;
                                break;
                            }
                        }
                    }
                }
            }
            // ret was false on this path, so it now reports whether a span was actually clicked.
            ret = clicked;
        }
        return ret;
    }

    public void sendEvent(View host, int eventType) {
        delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendEventUnchecked(View host, AccessibilityEvent event) {
        delegate.sendAccessibilityEventUnchecked(host, event);
    }
}
