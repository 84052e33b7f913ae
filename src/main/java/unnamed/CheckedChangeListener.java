package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

/**
 * The "add watermark" box of WatermarkDialogFragment (kind 4): the choice is kept at once, and the
 * caption, the logo and the detail boxes show only while the watermark is on.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final WatermarkDialogFragment fragment;
    public final View root;
    public final byte kind;

    public CheckedChangeListener(WatermarkDialogFragment fragment, View root, byte kind) {
        this.fragment = fragment;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSettings3.photoWatermark = isChecked;
        fragment.requireContext().getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putBoolean("isPhotoWaterMarkValueNEW", isChecked).apply();
        fragment.captionView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        fragment.imageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        root.findViewById(info.evdeza.utmgeomap.R.id.watermarkCheckboxGroup).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
