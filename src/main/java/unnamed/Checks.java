package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/** State and argument checks, and the file path behind a picked image. */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalStateException with message unless ok. */
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    /** Throws IllegalArgumentException with message unless ok. */
    public static void require(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The file path of a picked image: the path of a file Uri, or the DATA column the content
     * provider gives for it. Null when the provider has no row or no path.
     */
    public static String resolvePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            }
        } catch (Exception e) {
            Log.e("Checks", "Failed to resolve the path of " + uri, e);
        }
        return null;
    }
}
