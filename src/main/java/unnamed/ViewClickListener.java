package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;

/**
 * The line colour button of the route detail (kind 11): opens the colour picker on the route's
 * colour; the picked colour is stored as "a,r,g,b" (the form refreshRouteData reads) and shown on
 * the button.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final View button;
    public final byte kind;

    public ViewClickListener(Object target, View button, byte kind) {
        this.target = target;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RouteDetailActivity activity = (RouteDetailActivity) target;
        int color = activity.lineColor;
        ColorPickerDialog picker = new ColorPickerDialog(activity, Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        picker.show();
        picker.autoClose = true;
        picker.hexListener = chosen -> {
            activity.lineColor = chosen;
            activity.databaseHelper.updateRouteArgb(activity.routeId,
                    Color.alpha(chosen) + "," + Color.red(chosen) + "," + Color.green(chosen) + "," + Color.blue(chosen));
            AppSettings3.reloadMapRequested = true;
            button.setBackgroundColor(chosen);
            Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
        };
    }
}
