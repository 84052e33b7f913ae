/*
 * A dialog click handler whose actionId picks one of five actions on the TINActivity held by host:
 * enter point placement, open a help page, enable section placement, clear pending points, or open
 * a second help page. Each action dismisses the dialog first, then casts host.owner to
 * TINActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.WebViewActivity;

public final class TinDialogClickListener3 implements DialogInterface.OnClickListener {
    public final byte actionId;
    public final DialogClickHandler4 host;

    public TinDialogClickListener3(DialogClickHandler4 tinActivity, byte b) {
        this.actionId = b;
        this.host = tinActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                dialogInterface.dismiss();
                // The cast requires host.owner to be a TINActivity; any other owner throws
                // ClassCastException.
                TINActivity tinActivity = (TINActivity) this.host.owner;
                // Point placement turns drawing and line mode off and shows the stop button, then
                // calls updateDrawingControls after these fields are set.
                tinActivity.pointPlacementMode = true;
                tinActivity.stopRefinementButton.setVisibility(View.VISIBLE);
                tinActivity.drawing = false;
                tinActivity.lineMode = false;
                tinActivity.updateDrawingControls();
                return;
            case 1:
                dialogInterface.dismiss();
                TINActivity tinActivity2 = (TINActivity) this.host.owner;
                // The page address travels as the "url" extra for WebViewActivity to read.
                Intent intent = new Intent(tinActivity2, WebViewActivity.class);
                intent.putExtra("url", "https://survey-app.example/blog/manual_tin_refinement.html");
                tinActivity2.startActivity(intent);
                return;
            case 2:
                dialogInterface.dismiss();
                TINActivity tinActivity3 = (TINActivity) this.host.owner;
                // Marks points as pending and relabels addButton for placing a section; unlike
                // case 3, this case does not call updateDrawingControls.
                tinActivity3.hasPendingPoints = true;
                tinActivity3.addButton.setVisibility(View.VISIBLE);
                tinActivity3.addButton.setText("Place Section");
                return;
            case 3:
                dialogInterface.dismiss();
                TINActivity tinActivity4 = (TINActivity) this.host.owner;
                // Clears the pending flag and then calls updateDrawingControls.
                tinActivity4.hasPendingPoints = false;
                tinActivity4.updateDrawingControls();
                return;
            // Any other actionId, including negative ones, opens the second help page.
            default:
                dialogInterface.dismiss();
                TINActivity tinActivity5 = (TINActivity) this.host.owner;
                Intent intent2 = new Intent(tinActivity5, WebViewActivity.class);
                intent2.putExtra("url", "https://survey-app.example/blog/surface_elevation_profile.html");
                tinActivity5.startActivity(intent2);
                return;
        }
    }
}
