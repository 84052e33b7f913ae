/*
 * Dialog for photo watermark settings. onCreate reads any saved custom watermark image URI from
 * preferences and registers an activity-result launcher whose results go to
 * WatermarkImageCallback. onCreateView inflates the layout and shows the saved image or the
 * default logo. It copies six AppSettings3 watermark flags into check boxes and wires the
 * listeners. The five detail boxes are disabled unless watermarkPurchased is set, and only the OK
 * listener receives them.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.evdeza.utmgeomap.R;

public class WatermarkDialogFragment extends DialogFragment {
    public TextView captionView;
    public ImageView imageView;
    /**
     * Registered in onCreate, since AndroidX requires result launchers to be registered before the
     * fragment is started.
     */
    public ActivityResultLauncher<Intent> imageResultLauncher;
    public Uri selectedUri = null;
    /**
     * Null until a saved URI string is found in preferences.
     */
    public Uri watermarkUri = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Returns null when no custom icon has been saved. The URI is stored as its string form.
        String string = requireContext().getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("customWatermarkIconValue", null);
        if (string != null) {
            this.watermarkUri = Uri.parse(string);
        }
        // The picked image comes back through WatermarkImageCallback, which checks its size.
        this.imageResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WatermarkImageCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.watermark_dialog_fragment, viewGroup, false);
        this.captionView = (TextView) inflate.findViewById(R.id.ivTextCaption);
        this.imageView = (ImageView) inflate.findViewById(R.id.ivSelectedImage);
        // Glide loads the saved URI into the view. Without one, the bundled new_logo drawable is
        // shown.
        if (this.watermarkUri != null) {
            com.bumptech.glide.Glide.with(this).load(this.watermarkUri).into(this.imageView);
        } else {
            this.imageView.setImageResource(R.drawable.new_logo);
        }
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_add_watermark);
        if (AppSettings3.photoWatermark) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // With watermarking off, the caption stays in the layout (INVISIBLE), while the image and
        // the option group are removed (GONE).
        if (!AppSettings3.photoWatermark) {
            this.captionView.setVisibility(View.INVISIBLE);
            this.imageView.setVisibility(View.GONE);
            inflate.findViewById(R.id.watermarkCheckboxGroup).setVisibility(View.GONE);
        }
        // The main box's listener (tag 4) gets the inflated root view along with the fragment.
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, inflate, (byte) 4));
        // Each detail box starts from its own AppSettings3 flag. Nothing here writes their state
        // back.
        CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.checkBox_add_watermark_UTM);
        if (AppSettings3.showWatermarkUtm) {
            checkBox2.setChecked(true);
        } else {
            checkBox2.setChecked(false);
        }
        CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.checkBox_add_watermark_MGRS);
        if (AppSettings3.showWatermarkMgrs) {
            checkBox3.setChecked(true);
        } else {
            checkBox3.setChecked(false);
        }
        CheckBox checkBox4 = (CheckBox) inflate.findViewById(R.id.checkBox_add_watermark_CRS);
        if (AppSettings3.showWatermarkCrs) {
            checkBox4.setChecked(true);
        } else {
            checkBox4.setChecked(false);
        }
        CheckBox checkBox5 = (CheckBox) inflate.findViewById(R.id.checkBox_add_watermark_geometryType);
        if (AppSettings3.showWatermarkGeometryType) {
            checkBox5.setChecked(true);
        } else {
            checkBox5.setChecked(false);
        }
        CheckBox checkBox6 = (CheckBox) inflate.findViewById(R.id.checkBox_add_watermark_linearNotes);
        if (AppSettings3.showWatermarkNotes) {
            checkBox6.setChecked(true);
        } else {
            checkBox6.setChecked(false);
        }
        // Without the purchase, the detail boxes stay visible but cannot be toggled, and the
        // premium caption shows. With it, the caption is removed.
        if (!AppSettings3.watermarkPurchased) {
            checkBox2.setEnabled(false);
            checkBox3.setEnabled(false);
            checkBox4.setEnabled(false);
            checkBox5.setEnabled(false);
            checkBox6.setEnabled(false);
        } else {
            inflate.findViewById(R.id.premium_watermark_caption).setVisibility(View.GONE);
        }
        Button button = (Button) inflate.findViewById(R.id.btnCancel);
        Button button2 = (Button) inflate.findViewById(R.id.btnOk);
        // Image taps and Cancel share WatermarkClickListener, told apart by tags 0 and 1.
        this.imageView.setOnClickListener(new WatermarkClickListener(this, (byte) 0));
        button.setOnClickListener(new WatermarkClickListener(this, (byte) 1));
        // OK receives the five detail boxes but not the main watermark box.
        button2.setOnClickListener(new WatermarkOkListener(this, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6));
        return inflate;
    }
}
