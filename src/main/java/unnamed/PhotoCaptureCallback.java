/*
 * Each capture is decoded, turned upright, given text lines from its screen's position fields,
 * optionally stamped, written as a JPEG, and tagged with GPS and a description in EXIF.
 * onCaptureSuccess does this inside one try, so a failure at any step ends in the same toast. kind
 * decides which screen's fields feed the lines and which TaskRunnable kind receives the saved
 * file. onError and the failure path share dismiss(), which ends the screen's capture state. host
 * must be a CameraActivity for kind 0 and a CameraGeneralActivity otherwise, because every kind
 * test casts it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.exifinterface.media.ExifInterface;

import info.evdeza.utmgeomap.CameraActivity;
import info.evdeza.utmgeomap.CameraGeneralActivity;
import info.evdeza.utmgeomap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The capture callback of the camera screens: kind 0 CameraActivity, 1 CameraGeneralActivity. The
 * captured frame is turned upright, stamped with the position and saved as a JPEG file under the
 * app's Pictures folder, with the GPS position in its EXIF tags; the screen is then told the file.
 */
public final class PhotoCaptureCallback extends ImageCapture.OnImageCapturedCallback {
    /**
     * The screen that took the photo; it supplies the position fields, the Pictures folder and the
     * UI thread.
     */
    public final Activity host;
    public final byte kind;

    public PhotoCaptureCallback(Activity host, byte kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onCaptureSuccess(ImageProxy image) {
        // The bytes and rotation are read before close(), since the proxy's image data cannot be
        // read once it is closed.
        byte[] bytes = CameraGeneralActivity.imageToByteArray(image);
        int rotation = image.getImageInfo().getRotationDegrees();
        image.close();
        // Decoding, stamping, the file write and the EXIF update share this try, so a failure in
        // any of them reaches the catch below.
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The same lines are drawn on the picture when photoWatermark is on and are always
            // joined with newlines into the EXIF image description.
            List<String> lines = new ArrayList<>();
            if (kind == 0) {
                CameraActivity activity = (CameraActivity) host;
                bitmap = activity.rotateBitmap(bitmap, rotation);
                double lat = activity.lastLatitude, lng = activity.lastLongitude;
                lines.add("Lat/Long: " + CoordinateFormatter.formatDecimalDegrees(lat) + ", " + CoordinateFormatter.formatDecimalDegrees(lng));
                if (AppSettings3.showWatermarkUtm) lines.add("UTM: " + (AppSettings3.utmLetter ? CoordinateFormatter.toUtmWithLetter(lat, lng) : CoordinateFormatter.toUtm(lat, lng)));
                if (AppSettings3.showWatermarkMgrs) lines.add("MGRS: " + CoordinateFormatter.toMgrs(lat, lng));
                if (AppSettings3.showWatermarkCrs) lines.add(AppSettings3.activeCrsCode + ": " + activity.convertToDisplayCoordinates(lat, lng));
                // Only a known address is added; the date line that follows is always last for
                // kind 0.
                if (activity.address != null) lines.add(activity.address);
                lines.add(CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat));
            } else {
                CameraGeneralActivity activity = (CameraGeneralActivity) host;
                bitmap = activity.rotateBitmap(bitmap, rotation);
                lines.add(activity.pointName);
                // Unlike kind 0, latitude and longitude are concatenated as stored, without
                // CoordinateFormatter.
                lines.add("Lat/Long: " + activity.latitude + ", " + activity.longitude);
                // Each optional line needs both its watermark setting and a non-null value on the
                // screen.
                if (AppSettings3.showWatermarkUtm && activity.coordinateString != null) lines.add("UTM: " + activity.coordinateString);
                if (AppSettings3.showWatermarkMgrs && activity.secondaryCoordinate != null) lines.add("MGRS: " + activity.secondaryCoordinate);
                if (AppSettings3.showWatermarkCrs && activity.transformedCoordinates != null) lines.add(activity.crsCode + ": " + activity.transformedCoordinates);
                if (AppSettings3.showWatermarkGeometryType && activity.featureType != null) lines.add(activity.featureType);
                if (AppSettings3.showWatermarkNotes && activity.notes != null) lines.add(activity.notes);
                if (activity.address != null) lines.add(activity.address);
                if (activity.recordDate != null) lines.add(activity.recordDate);
            }
            // stamp works on a copy; with the watermark off the rotated bitmap is saved unchanged.
            if (AppSettings3.photoWatermark) {
                bitmap = stamp(bitmap, lines);
            }
            File dir = host.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            // try-with-resources closes the stream before ExifInterface opens the file, so the
            // JPEG (quality 95) is complete when its tags are edited.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // The EXIF tags are added to the written file, and saveAttributes rewrites it with
            // them.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            if (kind == 0) {
                CameraActivity.writeGpsExif(exif, ((CameraActivity) host).lastLocation);
            } else {
                CameraGeneralActivity activity = (CameraGeneralActivity) host;
                CameraGeneralActivity.setGpsTags(exif, activity.latitude, activity.longitude);
            }
            exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, String.join("\n", lines));
            exif.saveAttributes();
            // The file's URI goes to the screen on the UI thread: TaskRunnable kind 4 for
            // CameraActivity, 7 for CameraGeneralActivity.
            host.runOnUiThread(new TaskRunnable(this, Uri.fromFile(file), kind == 0 ? (byte) 4 : (byte) 7));
        } catch (Exception e) {
            host.runOnUiThread(() -> {
                dismiss();
                // The toast shows the error_ string followed by the exception's toString, which
                // includes its class name.
                Toast.makeText(host, host.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public final void onError(ImageCaptureException exception) {
        dismiss();
        Toast.makeText(host, host.getString(R.string.error_) + exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Kind 1 also clears isCapturing before closing the progress dialog; kind 0 only closes the
     * progress dialog.
     */
    private void dismiss() {
        if (kind == 0) {
            ((CameraActivity) host).dismissProgress();
        } else {
            CameraGeneralActivity activity = (CameraGeneralActivity) host;
            activity.isCapturing = false;
            activity.dismissProgress();
        }
    }

    /** Draws the lines at the bottom left of a copy of the photo, white on a dark band. */
    private static Bitmap stamp(Bitmap source, List<String> lines) {
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw on a mutable bitmap;
        // the source stays as it was.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Text is one fortieth of the width but at least 12 px: 4000 px wide gives 100 px, 400 px
        // wide gives 12 px, not 10.
        float textSize = Math.max(12f, result.getWidth() / 40f);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.WHITE);
        text.setTextSize(textSize);
        Paint band = new Paint();
        band.setColor(Color.argb(128, 0, 0, 0));
        float lineHeight = textSize * 1.3f;
        // The band is every line plus half a text size high: with 100 px text and 5 lines, 5 × 130
        // + 50 = 700 px, so on a 3000 px high photo it starts at 2300.
        float top = result.getHeight() - lineHeight * lines.size() - textSize * 0.5f;
        canvas.drawRect(0, top, result.getWidth(), result.getHeight(), band);
        // drawText's y is the baseline, so the first line sits one line height below the band top;
        // x is a margin of half the text size.
        float y = top + lineHeight;
        for (String line : lines) {
            canvas.drawText(line, textSize * 0.5f, y, text);
            y += lineHeight;
        }
        return result;
    }
}
