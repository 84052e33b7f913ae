/*
 * Accessibility delegate whose mode byte selects the widget it serves. Mode 0 is a cancelable
 * owner that gains a dismiss action, mode 1 a CheckableImageButton, mode 2 a DrawerLayout, and any
 * other mode a NavigationMenuItemView. Each override switches on mode and casts owner to the
 * matching type, so the mode and owner given to the constructor must agree. Node info is first
 * filled by the platform delegate and then adjusted per mode. Cases that a method does not handle
 * fall back to the base class.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import info.evdeza.utmgeomap.R;

import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate extends AccessibilityHelper {
        public final byte mode;
        /**
         * Owner whose concrete type must match mode, since each method casts it accordingly.
         */
        public final KeyEvent.Callback owner;

        /**
         * Constructing from a DrawerLayout always selects mode 2.
         */
        public DrawerAccessibilityDelegate(DrawerLayout layout){
            super();
            mode = 2;
            owner = layout;
        }

        public DrawerAccessibilityDelegate(KeyEvent.Callback callback, byte m){
            super();
            mode = m;
            owner = callback;
        }

        @Override
        public final void onInitializeEvent(View host, AccessibilityEvent event) {
            switch (mode){
                case 1:
                    // After the base setup, the checked state is taken from the button.
                    super.onInitializeEvent(host, event);
                    event.setChecked(((CheckableImageButton)owner).e);
                    break;
                case 2:
                    super.onInitializeEvent(host, event);
                    // Mode 2 events carry the DrawerLayout class name so the drawer type is
                    // reported.
                    event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                    break;
                default:
                    super.onInitializeEvent(host, event);
                    break;
            }
        }

        @Override
        public final void onInitializeNodeInfo(View host, NodeInfoWrapper info) {
            switch(mode){
                case 0:
                    delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                    // Only a cancelable owner advertises the dismiss action; otherwise the node is
                    // marked not dismissable.
                    if(((Cancelable)owner).cancelable)
                    {
                        // 1048576 is the dismiss action id
                        info.addAction(1048576);
                        info.nodeInfo.setDismissable(true);
                    } else
                    {
                        info.nodeInfo.setDismissable(false);
                    }
                    break;
                case 1:
                    delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                    CheckableImageButton button = (CheckableImageButton)owner;
                    // Checkable and checked both come from the button, so the node mirrors its
                    // current state.
                    info.nodeInfo.setCheckable(button.f);
                    info.nodeInfo.setChecked(button.e);
                    break;
                case 2:
                    int[] drawerAttrs = DrawerLayout.L0;
                    delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                    info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                    // The drawer container is reported as neither focusable nor focused, and its
                    // focus and clear-focus actions are removed.
                    info.nodeInfo.setFocusable(false);
                    info.nodeInfo.setFocused(false);
                    info.nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) NodeAction.FOCUS.action);
                    info.nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) NodeAction.CLEAR_FOCUS.action);
                    break;
                default:
                    delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
                    NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView)owner;
                    info.nodeInfo.setCheckable(navigationMenuItemView.G0);
                    CharSequence value = navigationMenuItemView.getResources().getString(R.string.item_view_role_description);
                    // The role description comes from the item_view_role_description string
                    // resource and is stored in the node extras.
                    info.nodeInfo.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", value);
                    break;
            }
        }

        @Override
        public final boolean performAction(View host, int action, Bundle args) {
            switch(mode) {
                // A dismiss request on a cancelable owner cancels it and reports handled; any
                // other action falls through to the default case.
                case 0:
                    // 1048576 is the dismiss action id
                    if (action == 1048576 && (((Cancelable) owner).cancelable)) {
                        ((Cancelable) owner).cancel();
                        return true;
                    }
                default:
                    return super.performAction(host, action, args);
            }
        }

        @Override
        public final boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
            switch(mode){
                case 2:
                    DrawerLayout layout = (DrawerLayout) owner;
                    boolean handled;
                    // 32 is TYPE_WINDOW_STATE_CHANGED
                    if (event.getEventType() == 32) {
                        event.getText();
                        View drawer = layout.f();
                        if (drawer != null) {
                            int gravity = layout.h(drawer);
                            WeakHashMap views = ViewRegistry.viewMap;
                            Gravity.getAbsoluteGravity(gravity, layout.getLayoutDirection());
                        }
                        handled = true;
                    } else {
                        // Other event types are populated by the platform delegate.
                        handled = delegate.dispatchPopulateAccessibilityEvent(host, event);
                    }
                    return handled;
                default:
                    return super.dispatchPopulateEvent(host, event);
            }
        }

        @Override
        public final boolean onRequestSendEvent(ViewGroup host, View child, AccessibilityEvent event) {
            switch(mode){
                case 2:
                    int[] drawerAttrs = DrawerLayout.L0;
                    // Mode 2 asks the platform delegate directly; other modes use the base class's
                    // handling.
                    return delegate.onRequestSendAccessibilityEvent(host, child, event);
                default:
                    return super.onRequestSendEvent(host, child, event);
            }

        }
    }
