package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * App members of the old CommonUtils grab-bag. Its library code (coroutine channels, XML reading,
 * JTS overlay helpers, system properties...) is called by nothing in the app and is kept in
 * CommonUtilsUncalled.java, out of the build.
 */
public final class CommonUtils {

    /**
     * Writes an export to the document the user picked: the header line (when there is one) and then
     * the exported text, as UTF-8. Returns the name of the written document for the result message.
     */
    public static String exportToUri(String text, Context context, Uri uri, String header) throws Exception {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new java.io.IOException("Cannot open " + uri);
        }
        try {
            if (header != null && !header.isEmpty()) {
                out.write((header + "\n").getBytes(StandardCharsets.UTF_8));
            }
            if (text != null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            out.close();
        }
        String name = uri.getLastPathSegment();
        return name == null ? uri.toString() : name;
    }
}
