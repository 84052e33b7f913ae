package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

/**
 * The "select from list" box of measureActivity's marker search dialogs: kind 1 the note search,
 * kind 2 the name search. Checked shows the list and hides the text box; unchecked the reverse.
 * The choice is kept in isTilted, which the dialogs read to preselect the box.
 */
public final class SearchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final measureActivity activity;
    public final View dialogView;

    public SearchCheckListener(measureActivity activity, View dialogView, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1:
            case 2:
                this.activity.isTilted = isChecked;
                this.dialogView.findViewById(R.id.spinnerSearchList).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                this.dialogView.findViewById(R.id.editTextSearchBox).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
