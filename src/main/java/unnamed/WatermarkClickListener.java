/*
 * Routes the fragment's clicks by kind. For kind 0, AppSettings3.watermarkPurchased decides
 * between launching an image picker through the fragment's imageResultLauncher and showing an
 * information dialog. Any other kind closes the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.R;

/**
 * Clicks of WatermarkDialogFragment: kind 0 the logo (picks a custom logo once the watermark
 * option is purchased, else tells of the purchase), kind 1 Cancel.
 */
public final class WatermarkClickListener implements View.OnClickListener {
    public final WatermarkDialogFragment fragment;
    public final byte kind;

    public WatermarkClickListener(WatermarkDialogFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            if (AppSettings3.watermarkPurchased) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                fragment.imageResultLauncher.launch(intent);
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.NormalButtonDialogTheme);
                builder.setTitle(fragment.getString(R.string.premium_watermark));
                builder.setMessage(fragment.getString(R.string.premium_watermark_caption));
                StringFormatter2.showWithButton(builder, "", null);
            }
            return;
        }
        // Every kind other than 0 dismisses, so kind 1 is not tested explicitly.
        fragment.dismiss();
    }
}
