/*
 * Toggles the visibility of dialog views when a compound button changes state, with a mode byte
 * fixed at construction choosing which views respond. Checked makes the chosen views VISIBLE and
 * unchecked makes them GONE, except in modes 3 and 4, where the buffer distance field and the
 * buffer intro text trade places instead. Views are looked up in rootView on every change, so each
 * id must exist in that layout or findViewById returns null and the call fails.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import info.evdeza.utmgeomap.R;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  /**
   * Selects the branch in onCheckedChanged; any value other than 0 to 5 falls to the minimum-area
   * branch.
   */
  public final byte mode;
  public final View rootView;
  
  public CheckChangeListener(View rootView, byte mode) {
    this.mode = mode;
    this.rootView = rootView;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The state is read back from buttonView rather than taken from the isChecked argument.
    switch (mode) {
      case 0: {
        if (buttonView.isChecked()) {
          rootView.findViewById(R.id.checkBox_surface_boundary).setVisibility(View.VISIBLE);
        } else {
          rootView.findViewById(R.id.checkBox_surface_boundary).setVisibility(View.GONE);
        }
        
        return;
      }
      case 1: {
        if (buttonView.isChecked()) {
          rootView.findViewById(R.id.checkBox_surface_boundary).setVisibility(View.VISIBLE);
        } else {
          rootView.findViewById(R.id.checkBox_surface_boundary).setVisibility(View.GONE);
        }
        
        return;
      }
      case 2: {
        if (buttonView.isChecked()) {
          DialogUtils.setVisibilities(rootView, R.id.checkBox_show_tin, View.VISIBLE, R.id.checkBox_show_contour, View.VISIBLE);
        } else {
          DialogUtils.setVisibilities(rootView, R.id.checkBox_show_tin, View.GONE, R.id.checkBox_show_contour, View.GONE);
        }
        
        return;
      }
      // Inverted: checking hides editText_bufferdistance and shows textBufferIntro, and unchecking
      // does the opposite.
      case 3: {
        if (buttonView.isChecked()) {
          DialogUtils.setVisibilities(rootView, R.id.editText_bufferdistance, View.GONE, R.id.textBufferIntro, View.VISIBLE);
        } else {
          DialogUtils.setVisibilities(rootView, R.id.editText_bufferdistance, View.VISIBLE, R.id.textBufferIntro, View.GONE);
        }
        
        return;
      }
      case 4: {
        if (buttonView.isChecked()) {
          DialogUtils.setVisibilities(rootView, R.id.editText_bufferdistance, View.GONE, R.id.textBufferIntro, View.VISIBLE);
        } else {
          DialogUtils.setVisibilities(rootView, R.id.editText_bufferdistance, View.VISIBLE, R.id.textBufferIntro, View.GONE);
        }
        
        return;
      }
      case 5: {
        if (buttonView.isChecked()) {
          // Three views switch together here, two through setVisibilities and the contour checkbox
          // by a direct lookup.
          DialogUtils.setVisibilities(rootView, R.id.checkBox_show_tin, View.VISIBLE, R.id.checkBox_surface_boundary, View.VISIBLE);
          rootView.findViewById(R.id.checkBox_show_contour).setVisibility(View.VISIBLE);
        } else {
          DialogUtils.setVisibilities(rootView, R.id.checkBox_show_tin, View.GONE, R.id.checkBox_surface_boundary, View.GONE);
          rootView.findViewById(R.id.checkBox_show_contour).setVisibility(View.GONE);
        }
        
        return;
      }
      default: {
        if (buttonView.isChecked()) {
          DialogUtils.setVisibilities(rootView, R.id.editTextMinArea, View.VISIBLE, R.id.text_header_min_area, View.VISIBLE);
        } else {
          DialogUtils.setVisibilities(rootView, R.id.editTextMinArea, View.GONE, R.id.text_header_min_area, View.GONE);
        }
        
        return;
      }
    }
  }
}
