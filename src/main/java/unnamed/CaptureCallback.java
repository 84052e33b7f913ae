package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import info.evdeza.utmgeomap.DTM3DViewActivity;
import info.evdeza.utmgeomap.R;

/**
 * Receives a frame read back by the 3D renderer (on the GL thread). Kind 11: the 3D view shares
 * the frame as a PNG image.
 */
public final class CaptureCallback {
    public final Object target;
    public final byte kind;

    public CaptureCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onCapture(Bitmap bitmap) {
        switch (kind) {
            case 11:
            default: {
                final DTM3DViewActivity activity = (DTM3DViewActivity) target;
                String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "DTM 3D", null);
                final Uri uri = saved == null ? null : Uri.parse(saved);
                activity.runOnUiThread(() -> {
                    if (uri == null) {
                        Toast.makeText(activity, activity.getString(R.string.dtm3d_share_failed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.dtm3d_share)));
                });
            }
        }
    }
}
