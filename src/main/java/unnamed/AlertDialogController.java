/*
 * Holds the state for building an AppCompat alert dialog: texts, button messages, views and the
 * layout resource ids read from the theme. The constructor reads the alertDialogStyle attributes
 * once and requests a window feature through the dialog's delegate, so it must run before the
 * dialog's content is set. setButton stores each button's text together with a Message created by
 * a handler that refers to the dialog only weakly. The two static helpers search a view tree for a
 * text editor and choose or inflate the container for a dialog panel.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import info.evdeza.utmgeomap.R;

import java.lang.ref.WeakReference;

public final class AlertDialogController {
    public CharSequence title;
    public CharSequence message;
    public AlertController$RecycleListView listView;
    public View customView;
    public Button positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public Button negativeButton;
    public CharSequence negativeButtonText;
    public Message negativeButtonMessage;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public NestedScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public View customPanel;
    public ListAdapter adapter;
    public boolean useCustomLayout = false;
    /**
     * -1 means no list item is checked.
     */
    public int checkedItem = -1;
    public final prefs buttonHandler = new prefs(this, (byte) 1);
    public final Context context;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Window window;
    public final DialogHandler dialogHandler;
    public final int dialogLayoutResId;
    public final int listLayoutResId;
    public final int listItemLayoutResId;
    public final int buttonLayoutResId;
    public final boolean showTitle;

    public AlertDialogController(final Context context, final androidx.appcompat.app.AlertDialog dialog, final Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        final DialogHandler dialogHandler = new DialogHandler();
        // The handler keeps only a weak reference, so a pending button Message does not keep a
        // dismissed dialog reachable.
        dialogHandler.dialogRef = new WeakReference<>(dialog);
        this.dialogHandler = dialogHandler;
        // The index arguments below are positions in AttrStyleables.alertDialogAttrs. Reordering
        // that array changes which attribute each field receives.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, AttrStyleables.alertDialogAttrs, R.attr.alertDialogStyle, 0);
        this.dialogLayoutResId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.getResourceId(2, 0);
        this.listLayoutResId = obtainStyledAttributes.getResourceId(4, 0);
        obtainStyledAttributes.getResourceId(5, 0);
        this.listItemLayoutResId = obtainStyledAttributes.getResourceId(7, 0);
        this.buttonLayoutResId = obtainStyledAttributes.getResourceId(3, 0);
        // showTitle defaults to true when the theme leaves the attribute unset.
        this.showTitle = obtainStyledAttributes.getBoolean(6, true);
        obtainStyledAttributes.getDimensionPixelSize(1, 0);
        obtainStyledAttributes.recycle();
        // Feature 1 is Window.FEATURE_NO_TITLE. Window features have to be requested before
        // content is added.
        dialog.getDialogDelegate().requestFeature(1);
    }

    /**
     * Depth-first search that returns true as soon as the view or any descendant reports
     * onCheckIsTextEditor. Children are visited from last to first, and a view that is not a
     * ViewGroup ends its branch.
     */
    public static boolean hasTextEditor(final View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        final ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        while (childCount > 0) {
            if (hasTextEditor(viewGroup.getChildAt(--childCount))) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the first view is null, the second is used, inflated first when it is a ViewStub.
     * Otherwise the first view wins, and the second is detached from its parent. For example,
     * (null, stub) inflates the stub and returns the inflated group, while (group, stub) removes
     * the stub and returns group.
     */
    public static ViewGroup resolveContainer(final View view, final View view2) {
        ViewGroup viewGroup;
        if (view == null) {
            if (view2 instanceof ViewStub) {
                viewGroup = (ViewGroup) ((ViewStub) view2).inflate();
            } else {
                viewGroup = (ViewGroup) view2;
            }
            return viewGroup;
        }
        if (view2 != null) {
            final ViewParent parent = view2.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view2);
            }
        }
        View view3;
        if (view instanceof ViewStub) {
            view3 = ((ViewStub) view).inflate();
        } else {
            view3 = view;
        }
        return (ViewGroup) view3;
    }

    /**
     * whichButton uses the DialogInterface constants: -1 positive, -2 negative, -3 neutral. Any
     * other value goes to MarginInsetsApplier.throwIllegalArgument. A null listener stores a null
     * Message.
     */
    public final void setButton(final int whichButton, final CharSequence text, final DialogInterface.OnClickListener onClickListener) {
        Message obtainMessage = null;
        if (onClickListener != null) {
            // The listener rides as the Message object, with the button id as its what value.
            obtainMessage = this.dialogHandler.obtainMessage(whichButton, onClickListener);
        }
        if (whichButton != -3) {
            if (whichButton != -2) {
                if (whichButton == -1) {
                    this.positiveButtonText = text;
                    this.positiveButtonMessage = obtainMessage;
                    return;
                }
                MarginInsetsApplier.throwIllegalArgument("Button does not exist");
                return;
            }
            this.negativeButtonText = text;
            this.negativeButtonMessage = obtainMessage;
            return;
        }
        this.neutralButtonText = text;
        this.neutralButtonMessage = obtainMessage;
    }
}
