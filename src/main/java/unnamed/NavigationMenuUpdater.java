/*
 * Runnable posted for a NavigationMenuView that does one of two jobs, picked by the mode byte.
 * Mode 0 checks the view's flags and then requests a layout, sets E0 or calls k. Any other mode
 * drains the removal, two change and addition lists of the view's T0 animator. Removals start now,
 * change batches wait out the removals when there are any, and additions wait for removals plus
 * the longer change duration. Each batch is copied into the animator's tracking lists before its
 * pending list is cleared, and q1 is reset at the end.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.google.android.material.internal.NavigationMenuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class NavigationMenuUpdater implements Runnable {
    /**
     * Only 0 is singled out; every other value takes the default branch.
     */
    public final byte mode;
    public final NavigationMenuView menuView;

    public NavigationMenuUpdater(NavigationMenuView menuView, byte mode) {
        this.mode = mode;
        this.menuView = menuView;
    }

    // Mode 0 updates the menu's layout; any other mode runs the pending item animations.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NavigationMenuView navigationMenuView = this.menuView;
                // Nothing happens when C0 is false or a layout request is already pending.
                if (!navigationMenuView.C0 || navigationMenuView.isLayoutRequested()) {
                    return;
                }
                if (!navigationMenuView.t0) {
                    navigationMenuView.requestLayout();
                } else {
                    // With t0 set, F0 decides whether E0 is only flagged or k is called at once.
                    if (navigationMenuView.F0) {
                        navigationMenuView.E0 = true;
                    } else {
                        navigationMenuView.k();
                    }
                }
                return;
            default:
                NavigationMenuView navigationMenuView2 = this.menuView;
                TransitionHost transitionHost = navigationMenuView2.T0;
                // With no T0 the animation work is skipped, but q1 is still cleared at the end.
                if (transitionHost != null) {
                    // T0 must be a TransitionManagerImpl, or this cast throws ClassCastException.
                    TransitionManagerImpl defaultItemAnimator = (TransitionManagerImpl) transitionHost;
                    long removeDuration = defaultItemAnimator.removeDuration;
                    ArrayList arrayList = defaultItemAnimator.removals;
                    // All four emptiness flags are read before any list is cleared, so the timing
                    // choices below reflect what was pending on entry.
                    boolean isEmpty = arrayList.isEmpty();
                    ArrayList arrayList2 = defaultItemAnimator.changes1;
                    boolean isEmpty2 = arrayList2.isEmpty();
                    ArrayList arrayList3 = defaultItemAnimator.changes2;
                    boolean isEmpty3 = arrayList3.isEmpty();
                    ArrayList arrayList4 = defaultItemAnimator.additions;
                    boolean isEmpty4 = arrayList4.isEmpty();
                    long max;
                    // If all four lists are empty, no animation starts.
                    if (!isEmpty || !isEmpty2 || !isEmpty4 || !isEmpty3) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            ViewHolderItem viewHolder = (ViewHolderItem) it.next();
                            View view = viewHolder.view;
                            ViewPropertyAnimator animate = view.animate();
                            // Each holder enters removeAnimations before its fade to alpha 0 over
                            // removeDuration starts, and each fade gets its own AnimatorListener.
                            defaultItemAnimator.removeAnimations.add(viewHolder);
                            ViewPropertyAnimator alpha = animate.setDuration(removeDuration).alpha(0.0f);
                            alpha.setListener(new AnimatorListener(defaultItemAnimator, viewHolder, alpha, view));
                            alpha.start();
                        }
                        // Clearing after the loop leaves removals empty for new entries while
                        // these fades run.
                        arrayList.clear();
                        if (!isEmpty2) {
                            // The batch is copied into a new list registered in changeLists, so
                            // the runnable owns a snapshot while changes1 is emptied.
                            final ArrayList arrayList4Copy = new ArrayList();
                            arrayList4Copy.addAll(arrayList2);
                            defaultItemAnimator.changeLists.add(arrayList4Copy);
                            arrayList2.clear();
                            final TransitionManagerImpl defaultItemAnimator2 = defaultItemAnimator;
                            Runnable changesRunnable = new ForegroundTask(
                                    defaultItemAnimator2, arrayList4Copy, (byte) 3, false);
                            // When removals were started, the changes are posted on the first
                            // change's view to run removeDuration later on an animation frame;
                            // otherwise they run at once.
                            if (!isEmpty) {
                                View view2 = ((ChangeInfo) arrayList4Copy.get(0)).holder.view;
                                WeakHashMap<View, String> weakhashmap = ViewCompat2.tags;
                                view2.postOnAnimationDelayed(changesRunnable, removeDuration);
                            } else {
                                changesRunnable.run();
                            }
                        }
                        // changes2 follows the same copy, register, clear and delay steps through
                        // changeLists2 and a CompletionCallback.
                        if (!isEmpty3) {
                            final ArrayList arrayList6Copy = new ArrayList();
                            arrayList6Copy.addAll(arrayList3);
                            defaultItemAnimator.changeLists2.add(arrayList6Copy);
                            arrayList3.clear();
                            final TransitionManagerImpl defaultItemAnimator3 = defaultItemAnimator;
                            Runnable changesRunnable2 = new CompletionCallback(
                                    defaultItemAnimator3, arrayList6Copy, (byte) 3, false);
                            if (!isEmpty) {
                                View view3 = ((ChangeInfoHolder) arrayList6Copy.get(0)).holder.view;
                                WeakHashMap<View, String> weakhashmap = ViewCompat2.tags;
                                view3.postOnAnimationDelayed(changesRunnable2, removeDuration);
                            } else {
                                changesRunnable2.run();
                            }
                        }
                        if (!isEmpty4) {
                            final ArrayList arrayList8Copy = new ArrayList();
                            arrayList8Copy.addAll(arrayList4);
                            defaultItemAnimator.additionLists.add(arrayList8Copy);
                            arrayList4.clear();
                            final TransitionManagerImpl defaultItemAnimator4 = defaultItemAnimator;
                            Runnable additionsRunnable = new AdLoadTask(defaultItemAnimator4, arrayList8Copy, (byte) 3, false);
                            // Additions run at once only when no removals or changes were pending.
                            if (!isEmpty || !isEmpty2 || !isEmpty3) {
                                if (isEmpty) {
                                    max = 0L;
                                } else {
                                    max = removeDuration;
                                }
                                long duration = 0;
                                if (!isEmpty2) {
                                    duration = defaultItemAnimator.animationDuration;
                                }
                                long duration2 = 0;
                                if (!isEmpty3) {
                                    duration2 = defaultItemAnimator.animationDuration2;
                                }
                                // Example: removals pending with removeDuration 120, changes1
                                // pending with animationDuration 250 and changes2 empty give max
                                // 120 and maxDuration max(250, 0) = 250, so additions start 370
                                // later.
                                long maxDuration = Math.max(duration, duration2);
                                // The delayed additions are posted on the first added holder's
                                // view.
                                View view4 = ((ViewHolderItem) arrayList8Copy.get(0)).view;
                                WeakHashMap<View, String> weakhashmap = ViewCompat2.tags;
                                view4.postOnAnimationDelayed(additionsRunnable, max + maxDuration);
                            } else {
                                additionsRunnable.run();
                            }
                        }
                    }
                }
                // q1 is cleared on every pass through this branch, whether or not anything was
                // animated.
                navigationMenuView2.q1 = false;
        }
    }

}
