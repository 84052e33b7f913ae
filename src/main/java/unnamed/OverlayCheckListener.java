/*
 * Reacts to a checkbox toggle on the overlay screen, with action choosing what to update. Action 0
 * copies the check state into the activity's autoIncrementMeasure flag and shows or hides the
 * given view. Any other action shows or hides the TIN option controls inside the view.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

public final class OverlayCheckListener implements CompoundButton.OnCheckedChangeListener {
   public final byte action;
   public final OverlayActivity activity;
   public final View view;

   public OverlayCheckListener(final OverlayActivity activity, final View view, byte action) {
      this.action = action;
      this.activity = activity;
      this.view = view;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      final byte action = this.action;
      final OverlayActivity activity = this.activity;
      final View view = this.view;
      switch (action) {
         case 0:
            if (button.isChecked()) {
            	activity.autoIncrementMeasure = true;
               view.setVisibility(View.VISIBLE);
            } else {
            	activity.autoIncrementMeasure = false;
               view.setVisibility(View.GONE);
            }
            break;
         default:
            if (button.isChecked()) {
               view.findViewById(R.id.checkBox_constrained_tin).setVisibility(View.VISIBLE);
               // The random-colour checkbox is shown only in polygon mode, while unchecking hides
               // it in every mode.
               if (activity.isPolygonMode) {
                  view.findViewById(R.id.checkBox_tin_random_color).setVisibility(View.VISIBLE);
               }

               view.findViewById(R.id.show_tin_as_box_advance_tin).setVisibility(View.VISIBLE);
            } else {
               // Visibility 8 is View.GONE, so both checkboxes are hidden the same way as the box
               // option on the next line.
               DialogUtils.setVisibilities(view, R.id.checkBox_constrained_tin, 8, R.id.checkBox_tin_random_color, 8);
               view.findViewById(R.id.show_tin_as_box_advance_tin).setVisibility(View.GONE);
            }
      }
   }
}
