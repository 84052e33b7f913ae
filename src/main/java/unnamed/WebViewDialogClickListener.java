/*
 * Click handler that closes the dialog and opens WebViewActivity on an overlay help page. Mode 0
 * and every other mode value take the same steps.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import info.evdeza.utmgeomap.WebViewActivity;

public final class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final OverlayDialogListener2 listener;

    public WebViewDialogClickListener(OverlayDialogListener2 overlayDialogListener2, byte b) {
        this.mode = b;
        this.listener = overlayDialogListener2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte b = this.mode;
        OverlayDialogListener2 overlayDialogListener2 = this.listener;
        switch (b) {
            case 0:
                dialogInterface.dismiss();
                // The listener's activity serves as the Context for both the explicit Intent and
                // startActivity.
                Context context = overlayDialogListener2.activity;
                Intent intent = new Intent(context, WebViewActivity.class);
                // The page address goes to WebViewActivity under the extra key "url".
                intent.putExtra("url", "https://overlay-help.example/overlay.html");
                context.startActivity(intent);
                // dismiss is called again after the activity has been started.
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                Context context2 = overlayDialogListener2.activity;
                Intent intent2 = new Intent(context2, WebViewActivity.class);
                // Same page and extra key as mode 0.
                intent2.putExtra("url", "https://overlay-help.example/overlay.html");
                context2.startActivity(intent2);
                dialogInterface.dismiss();
                return;
        }
    }
}
