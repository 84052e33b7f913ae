/*
 * Wraps one view in a FrameLayout that fills its parent and passes touch events headed for its
 * children to a ShareContext without taking them. When all views are removed, it also destroys
 * each DestroyableView child.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class TouchInterceptLayout extends FrameLayout {
       public final ShareContext touchListener;

       public TouchInterceptLayout(Context context, View view, ShareContext listener) {
           super(context);
           // Both dimensions are -1, which is MATCH_PARENT, so the layout fills its parent.
           setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
           addView(view);
           this.touchListener = listener;
       }

       @Override
       public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
           this.touchListener.handleTouchEvent(motionEvent);
           // Returning false lets each event go on to the child, so the listener only observes it.
           return false;
       }

    @Override // android.view.ViewGroup
    public final void removeAllViews() {
        // Children are collected before super.removeAllViews, because the child list is empty
        // afterwards. They are destroyed only once they are detached.
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof DestroyableView) {
                arrayList.add((DestroyableView) childAt);
            }
        }
        super.removeAllViews();
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            ((DestroyableView) arrayList.get(i2)).destroy();
        }
    }

}
