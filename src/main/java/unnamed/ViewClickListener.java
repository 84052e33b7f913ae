package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import info.evdeza.utmgeomap.NivoActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.RouteDetailActivity;

/**
 * Click on a button of a screen. Kind 7: the save button of NivoActivity stores the current
 * position with the level reading as its note. Kind 11: the line colour button of
 * RouteDetailActivity opens the colour picker for the route.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final byte kind;
    public final Activity activity;
    public final View view;

    public ViewClickListener(Activity activity, byte kind) {
        this(activity, null, kind);
    }

    public ViewClickListener(Activity activity, View view, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 7: {
                NivoActivity nivo = (NivoActivity) activity;
                // adRequested is set by the first location broadcast: before it there is no fix.
                if (!nivo.adRequested) {
                    Toast.makeText(nivo, R.string.gps_not_ready, Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = AppSettings3.namePrefix + (AppSettings3.currentIncrementNumber + 1);
                String date = "Record Date: " + CoordinateFormatter.formatRecordDate(AppSettings3.timeFormat);
                nivo.surveyHelper.insertCoordinate(nivo.latLongText, nivo.dmsText, nivo.utmText,
                        nivo.mgrsText, nivo.reportText, date, nivo.altitudeText, null, null, nivo.crsText,
                        nivo.accuracyText, name, "1", null, AppSettings3.activeCrsCode, null, null, null,
                        AppSettings3.activeProject);
                AppSettings3.currentIncrementNumber++;
                nivo.preferences.edit().putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber).apply();
                Toast.makeText(nivo, nivo.getString(R.string.saved_as_) + name, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                RouteDetailActivity route = (RouteDetailActivity) activity;
                int color = route.lineColor;
                ColorPickerDialog picker = new ColorPickerDialog(route, Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
                picker.show();
                picker.autoClose = true;
                // The colour is stored as "a,r,g,b", the form refreshRouteData reads back.
                picker.colorCallback = chosen -> {
                    route.lineColor = chosen;
                    view.setBackgroundColor(chosen);
                    route.databaseHelper.updateRouteArgb(route.routeId, Color.alpha(chosen) + "," + Color.red(chosen) + ","
                            + Color.green(chosen) + "," + Color.blue(chosen));
                    AppSettings3.reloadMapRequested = true;
                    Toast.makeText(route, route.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                };
            }
        }
    }
}
