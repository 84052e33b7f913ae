package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import com.google.android.gms.maps.model.MapStyleOptions;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.measureActivity;

public final class PreferenceChoiceListener implements DialogInterface.OnClickListener {
    public final measureActivity activity;
    public final SharedPreferences.Editor editor;
    public final byte mode;

    public PreferenceChoiceListener(measureActivity measureActivity, SharedPreferences.Editor editor, byte b) {
        this.mode = b;
        activity = measureActivity;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        measureActivity measureActivity = activity;
        SharedPreferences.Editor editor2 = editor;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                switch (i) {
                    case 0:
                        AppSettings3.areaUnits = 0;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 1:
                        AppSettings3.areaUnits = 1;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 2:
                        AppSettings3.areaUnits = 2;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 3:
                        AppSettings3.areaUnits = 3;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 4:
                        AppSettings3.areaUnits = 4;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 5:
                        AppSettings3.areaUnits = 5;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    case 6:
                        AppSettings3.areaUnits = 6;
                        editor2.putInt("areaUnitsValue", AppSettings3.areaUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        return;
                    default:
                        return;
                }
            case 1:
                dialogInterface.dismiss();
                switch (i) {
                    case 0:
                        AppSettings3.distanceUnits = 0;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 1:
                        AppSettings3.distanceUnits = 1;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 2:
                        AppSettings3.distanceUnits = 2;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 3:
                        AppSettings3.distanceUnits = 3;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 4:
                        AppSettings3.distanceUnits = 4;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    case 5:
                        AppSettings3.distanceUnits = 5;
                        editor2.putInt("newDistanceUnitsValue", AppSettings3.distanceUnits);
                        editor2.apply();
                        measureActivity.updateMeasureLabels();
                        measureActivity.refreshMapInfo();
                        return;
                    default:
                        return;
                }
            case 2:
                dialogInterface.dismiss();
                if (i == 0) {
                    measureActivity.markerType = "normal";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 1) {
                    measureActivity.markerType = "name";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 2) {
                    measureActivity.markerType = "bubble";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 3) {
                    measureActivity.markerType = "bubble_elev";
                    editor2.putString("markerTypeValue", measureActivity.markerType);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                }
                return;
            case 3:
                dialogInterface.dismiss();
                if (i == 0) {
                    measureActivity.featureIdStyle = "";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 1) {
                    measureActivity.featureIdStyle = "name";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 2) {
                    measureActivity.featureIdStyle = "note";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 3) {
                    measureActivity.featureIdStyle = "value";
                    editor2.putString("featureIDStyleValue", measureActivity.featureIdStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                }
                return;
            case 4:
                dialogInterface.dismiss();
                if (i == 0) {
                    AppSettings3.labelStyle = true;
                    editor2.putBoolean("labelStyleValue", AppSettings3.labelStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                } else if (i == 1) {
                    AppSettings3.labelStyle = false;
                    editor2.putBoolean("labelStyleValue", AppSettings3.labelStyle);
                    editor2.apply();
                    measureActivity.refreshMarkers();
                }
                return;
            default:
                dialogInterface.dismiss();
                switch (i) {
                    default:
                        editor2.putInt("mapTypeValue", 0);
                        editor2.apply();
                        measureActivity.map.applyMapType(1);
                        measureActivity.map.applyMapStyle(MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_default));
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                            return;
                        }
                        return;
                    case 1:
                        MapProvider.setMapTypeAndSave(measureActivity.map, 2, editor2, "mapTypeValue", 1);
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 2:
                        MapProvider.setMapTypeAndSave(measureActivity.map, 3, editor2, "mapTypeValue", 2);
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 3:
                        MapProvider.setMapTypeAndSave(measureActivity.map, 4, editor2, "mapTypeValue", 3);
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 4:
                        measureActivity.map.applyMapType(1);
                        MapProvider.setMapStyleAndSave(measureActivity.map, MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_night), editor2, "mapTypeValue", 4);
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 5:
                        measureActivity.map.applyMapType(1);
                        MapProvider.setMapStyleAndSave(measureActivity.map, MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_retro), editor2, "mapTypeValue", 5);
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                        }
                        return;
                    case 6:
                        measureActivity.map.applyMapType(1);
                        MapProvider.setMapStyleAndSave(measureActivity.map, MapStyleOptions.loadRawResourceStyle(measureActivity, R.raw.map_style_dark), editor2, "mapTypeValue", 6);
                        measureActivity.refreshMapInfo();
                        if (measureActivity.overlayVisible) {
                            measureActivity.overlayLayer.remove();
                            measureActivity.drawOverlay();
                            return;
                        }
                        return;
                }
        }
    }
}
