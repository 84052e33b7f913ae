/*
 * Menu click listener with two modes set by the constructor. The public constructor forwards to a
 * wrapped listener, passing the item wrapped by a MenuReceiver. The no-argument constructor
 * invokes a reflected Method.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {

    public static final Class[] PARAM_TYPES = new Class[]{MenuItem.class};

    /**
     * In mode 0 this field holds the Method and listener holds the object it is invoked on; both
     * have to be set before the first click.
     */
    public Object receiver;

    public Object listener;

    public final byte $id;

    public MenuItemClickHandler(MenuReceiver receiver, MenuItem.OnMenuItemClickListener listener) {
        this.$id = 1;
        this.receiver = receiver;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.$id) {
            case 0:
                {
                    // Reflective handler: the stored method is invoked on the stored object
                    Object target = this.listener;
                    Method method = (Method) this.receiver;
                    boolean handled;
                    try {
                        // Only a primitive boolean return is read as the result; void and any
                        // other type, including a boxed Boolean, count as handled.
                        if (method.getReturnType() == Boolean.TYPE) {
                            handled = (Boolean) method.invoke(target, item);
                        } else {
                            method.invoke(target, item);
                            handled = true;
                        }
                    } catch (Exception e) {
                        Logger2.propagate(e);
                        handled = false;
                    }
                    return handled;
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) this.listener).onMenuItemClick(((MenuReceiver) this.receiver).wrapItem(item));
        }
    }

    public MenuItemClickHandler() {
        this.$id = 0;
    }
}
