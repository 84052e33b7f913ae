/*
 * Reacts to a checkbox toggle in one of five ways chosen by kind. Kinds 0 to 3 swap visibility
 * between a target view and the checkbox, and when the box is cleared they check the host screen's
 * auto-increment flag. Any other kind fills an altitude field from the TIN average elevation while
 * the box is checked and restores the earlier text when it is cleared. The meaning of target, view
 * and data changes with kind, and the constructor casts nothing, so a mismatched set of arguments
 * only fails as a ClassCastException inside onCheckedChanged.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.CRSToLatlongKt;
import info.evdeza.utmgeomap.DmsToUtmKt;
import info.evdeza.utmgeomap.LatlongToUtmKt;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;

public final class CheckChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch: 0 reads AddressToUtmKt, 1 reads CRSToLatlongKt, 2 reads DmsToUtmKt and 3
     * reads LatlongToUtmKt from data, and any other value takes the TINActivity elevation branch.
     */
    public final byte kind;

    /**
     * For kinds 0 to 3 this is a View that is shown or hidden; for other kinds it is the
     * TINActivity that supplies the average elevation and the toast context.
     */
    public final KeyEvent.Callback target;
    public final TextView view;
    /**
     * For kinds 0 to 3 this is the host screen whose flag decides the cleared state; for other
     * kinds it is the altitude text to put back on uncheck.
     */
    public final Object data;

    public CheckChangeHandler(KeyEvent.Callback target, TextView view, Object data, byte kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.data = data;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0: {
                final AddressToUtmKt host = (AddressToUtmKt) this.data;
                if (buttonView.isChecked()) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                    ((CheckBox) this.view).setVisibility(View.GONE);
                } else {
                    ((CheckBox) this.view).setVisibility(View.VISIBLE);
                    // Cleared box: the checkbox itself shows again, and target stays visible only
                    // while the screen's autoIncrement flag is on.
                    if (host.autoIncrement) {
                        ((View) this.target).setVisibility(View.VISIBLE);
                    } else {
                        ((View) this.target).setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 1: {
                final CRSToLatlongKt host = (CRSToLatlongKt) this.data;
                if (buttonView.isChecked()) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                    ((CheckBox) this.view).setVisibility(View.GONE);
                } else {
                    ((CheckBox) this.view).setVisibility(View.VISIBLE);
                    if (host.autoIncrement) {
                        ((View) this.target).setVisibility(View.VISIBLE);
                    } else {
                        ((View) this.target).setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 2: {
                final DmsToUtmKt host = (DmsToUtmKt) this.data;
                if (buttonView.isChecked()) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                    ((CheckBox) this.view).setVisibility(View.GONE);
                } else {
                    ((CheckBox) this.view).setVisibility(View.VISIBLE);
                    // Same rule as the other screens, but this screen keeps its flag in
                    // isAutoIncrement_dataName.
                    if (host.isAutoIncrement_dataName) {
                        ((View) this.target).setVisibility(View.VISIBLE);
                    } else {
                        ((View) this.target).setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 3: {
                final LatlongToUtmKt host = (LatlongToUtmKt) this.data;
                if (buttonView.isChecked()) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                    ((CheckBox) this.view).setVisibility(View.GONE);
                } else {
                    ((CheckBox) this.view).setVisibility(View.VISIBLE);
                    if (host.autoIncrement) {
                        ((View) this.target).setVisibility(View.VISIBLE);
                    } else {
                        ((View) this.target).setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                final TINActivity host = (TINActivity) this.target;
                final EditText alt = (EditText) this.view;
                final String existingAlt = (String) this.data;
                if (isChecked) {
                    final double averageElevation = host.averageElevation();
                    // NaN means no elevation is available. Unchecking here calls this listener
                    // again with isChecked false, which puts existingAlt back and re-enables the
                    // field before the toast shows.
                    if (Double.isNaN(averageElevation)) {
                        buttonView.setChecked(false);
                        ToastUtils.showToast(host, R.string.no_data, host, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The field holds the rounded average and is disabled, so it cannot be edited
                    // while the box stays checked.
                    alt.setText(String.valueOf(CoordinateFormatter.roundValue(averageElevation)));
                    alt.setEnabled(false);
                } else {
                    alt.setText(existingAlt);
                    alt.setEnabled(true);
                }
                break;
            }
        }
    }
}
