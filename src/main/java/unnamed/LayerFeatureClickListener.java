package unnamed;

import android.view.View;

import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;

import info.evdeza.utmgeomap.MapsActivityKt;

/**
 * Shows the clicked feature of a file opened in MapsActivityKt in its info text. kind 0 is a KML
 * placemark (its name and description), 1 a GeoJSON feature (each property as "key: value").
 */
public final class LayerFeatureClickListener implements Layer.OnFeatureClickListener {
    public final MapsActivityKt activity;
    public final byte kind;

    public LayerFeatureClickListener(MapsActivityKt activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFeatureClick(Feature feature) {
        if (feature == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        switch (this.kind) {
            case 0:
                String name = feature.getProperty("name");
                String description = feature.getProperty("description");
                if (name != null) {
                    sb.append(name);
                }
                if (description != null && description.length() != 0) {
                    if (sb.length() != 0) {
                        sb.append('\n');
                    }
                    sb.append(description);
                }
                break;
            default:
                for (String key : feature.getPropertyKeys()) {
                    if (sb.length() != 0) {
                        sb.append('\n');
                    }
                    sb.append(key).append(": ").append(feature.getProperty(key));
                }
                break;
        }
        // A feature without text leaves the info text as it was.
        if (sb.length() != 0) {
            this.activity.infoText = sb.toString();
            this.activity.infoTextView.setText(this.activity.infoText);
            this.activity.infoTextView.setVisibility(View.VISIBLE);
        }
    }
}
