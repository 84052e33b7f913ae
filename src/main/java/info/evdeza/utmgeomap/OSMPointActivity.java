/*
 * Activity screen that turns on edge-to-edge display, sets its layout and applies window insets to
 * the root view through InsetsListener. It also builds two helpers, a JTS GeometryFactory and a
 * text view lookup.
 */
package info.evdeza.utmgeomap;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.ViewCompat;


import unnamed.BaseActivity;
import unnamed.InsetsListener;
import org.locationtech.jts.geom.GeometryFactory;
import unnamed.SurveyDatabaseHelper;
import unnamed.EdgeToEdgeHelper;

public class OSMPointActivity extends BaseActivity {

    public static final int DEFAULT_ZERO = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the edge-to-edge set-up runs after super.onCreate. The objects created below are locals and
        // are not kept once onCreate returns.
        EdgeToEdgeHelper.enable(this);
        setContentView(R.layout.activity_osmpoint);

        // The two helpers get the same activity and differ only in the byte argument.
        SurveyDatabaseHelper utilityHelper = new SurveyDatabaseHelper(this, (byte) 1);

        SurveyDatabaseHelper myDb = new SurveyDatabaseHelper(this, (byte) 0);

        GeometryFactory geometryFactory = new GeometryFactory();

        TextView textview = findViewById(R.id.text_value_osm_coordinates);

        View rootView = findViewById(R.id.myLayoutOSMPointActivity);
        InsetsListener insetsListener = new InsetsListener((byte) 25);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsListener);
    }
}
