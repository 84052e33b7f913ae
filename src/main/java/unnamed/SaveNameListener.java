package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.R;

/**
 * Save button of the route list's name and note dialogs: kind 0 saves the typed name, kind 1 the
 * typed note, into the route's row of route_table; the list is then reloaded.
 */
public final class SaveNameListener implements DialogInterface.OnClickListener {
    public final ListRoute activity;
    public final EditText input;
    public final String routeId;
    public final byte kind;

    public SaveNameListener(ListRoute activity, EditText input, String routeId, byte kind) {
        this.activity = activity;
        this.input = input;
        this.routeId = routeId;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String value = this.input.getText().toString();
        switch (this.kind) {
            case 0:
                this.activity.dbHelper.updateRouteName(this.routeId, value);
                break;
            case 1:
                this.activity.dbHelper.updateRouteNote(this.routeId, value);
                break;
        }
        dialogInterface.dismiss();
        Toast.makeText(this.activity, this.activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        this.activity.loadRoutes();
    }
}
