/*
 * Positive button of a store-picture dialog: it downloads the picture at the URL held in first
 * into the public Pictures directory, under the file name held in second, through the system
 * DownloadManager. Every id takes the same default branch, and target must be a StorePictureCall
 * whose activity supplies the download service.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

// The id of DialogClickListener4 that no caller passes: the positive button of the ads SDK's
// store-picture dialog (its cancel button is kind 13 of DialogActionListener7Uncalled).
public final class DialogClickListener4Uncalled implements DialogInterface.OnClickListener {
    public final byte id;
    public final Object target;
    public final Object first;
    public final Object second;

    public DialogClickListener4Uncalled(Object target, Object first, Object second, byte id) {
        this.id = id;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        Object second = this.second;
        Object first = this.first;
        // The switch has only a default branch, so every id value runs the download.
        switch(this.id) {
            default: {
                StorePictureCall call = (StorePictureCall)target;
                // The service is fetched from the StorePictureCall's activity, so that activity
                // must still be usable when the button is pressed.
                DownloadManager downloadManager = (DownloadManager)call.activity.getSystemService(Context.DOWNLOAD_SERVICE);

                try {
                    String url = (String)first;
                    String fileName = (String)second;
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // setDestinationInExternalPublicDir throws IllegalStateException when the
                    // external directory can't be found or created; that case ends in the message
                    // below rather than a crash.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
                    request.allowScanningByMediaScanner();
                    // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification stays after
                    // the download ends.
                    request.setNotificationVisibility(1);
                    downloadManager.enqueue(request);
                } catch (IllegalStateException e) {
                    call.showMessage("Could not store picture.");
                }
                return;
            }
        }
    }
}
