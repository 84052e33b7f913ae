/*
 * Accepts the image picked for the watermark logo only when its pixel size fits within 512 by 512.
 * A cancelled result, or one without an Intent or Uri, ends silently. The image is read once with
 * inJustDecodeBounds to learn its size without loading pixels. An accepted Uri is stored in the
 * fragment's selectedUri and shown in its imageView through Glide. A rejected or unreadable image
 * raises a caution dialog instead.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import info.evdeza.utmgeomap.R;

import java.io.InputStream;

public final class WatermarkImageCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Held as Object and cast to WatermarkDialogFragment on each result, so only that fragment may
     * be passed in.
     */
    public final Object owner;

    public WatermarkImageCallback(Object thisRef) {
        this.owner = thisRef;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        WatermarkDialogFragment it = (WatermarkDialogFragment) owner;
        ActivityResult res = result;
        int resultCode = res.getResultCode();
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Intent data = res.getData();
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }

        Context ctx = it.requireContext();
        android.content.ContentResolver br = ctx.getContentResolver();
        boolean isWatermark = false;
        try {
            InputStream imageStream = br.openInputStream(uri);
            boolean valid;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight.
                // When the data cannot be decoded they stay non-positive, and the checks below
                // reject it. For example, a 600x400 image fails on width, while a 512x512 one
                // passes.
                BitmapFactory.decodeStream(imageStream, null, options);

                // Only images up to 512x512 pixels are accepted
                valid = options.outWidth > 0
                    && options.outHeight > 0
                    && options.outWidth <= 512
                    && options.outHeight <= 512;
            } catch (Throwable th) {
                // The stream is closed on failure too, and an error from closing is attached as
                // suppressed to the rethrown one, as try-with-resources would do.
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (Throwable closeEx) {
                        th.addSuppressed(closeEx);
                    }
                }
                throw th;
            }
            if (imageStream != null) {
                imageStream.close();
            }
            isWatermark = valid;

        } catch (Exception e) {
            // An unopenable Uri or a read error leaves isWatermark false, so the user sees the
            // too-large caution.
            e.printStackTrace();
        }

        if (isWatermark) {
            it.selectedUri = uri;
            RequestManager requests = Glide.with(it);
            RequestBuilder reqs = requests.load(it.selectedUri);
            ImageView imageView = it.imageView;
            reqs.into(imageView);
            return;
        }

        String titlePrompt = it.getString(R.string.caution);
        String rejected = it.getString(R.string.image_is_too_large);
        Activity activity = it.requireActivity();
        // No dialog is built once the host activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        Context cx = it.requireContext();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(cx, R.style.NormalButtonDialogTheme);
        builder.setTitle(titlePrompt);
        builder.setMessage(rejected);
        String always = "";
        unnamed.StringFormatter2.showWithButton(builder, always, null);
    }

}
