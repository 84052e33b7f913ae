/*
 * Shows survey points as a 3D terrain model. Points left in the static pendingPoints field are
 * built into TerrainBuffers, together with what TerrainBuffers.fromDatabase returns, on a single
 * background thread. The result is posted back to the main thread, where applyTerrainStats fills
 * the legend, hands the terrain to the DtmRenderer and frames it with a camera preset. Chips, the
 * exaggeration slider, the camera buttons and the share item change renderer fields, which this
 * class writes under renderer.lock, and then request a render. Display choices are loaded from and
 * saved to the "myPref" shared preferences.
 */
package info.evdeza.utmgeomap;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.slider.Slider;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.EdgeToEdgeHelper;
import unnamed.BaseActivity;
import unnamed.CaptureCallback;
import unnamed.ColorUtils;
import unnamed.SurveyDatabaseHelper;
import unnamed.ControlsInsetsListener;
import unnamed.DtmRenderer;
import unnamed.TerrainBuffers;

public class DTM3DViewActivity extends BaseActivity {

    /**
     * Preference keys for the persisted display settings. The surface, mesh and contour flags are
     * saved on each chip toggle. The exaggeration is saved only when a slider drag ends.
     */
    private static final String KEY_EXAGGERATION = "dtm3d_exaggeration";
    private static final String KEY_SHOW_SURFACE = "dtm3d_show_surface";
    private static final String KEY_SHOW_MESH = "dtm3d_show_mesh";
    private static final String KEY_SHOW_CONTOURS = "dtm3d_show_contours";

    /** Fallback fit size when no terrain is loaded. */
    private static final float TERRAIN_SPAN = 100f;

    // Points handed over by the caller; cleared when the activity finishes.
    public static ArrayList pendingPoints = null;

    /**
     * The renderer is taken from the surface view, and every renderer field this class writes is
     * guarded by renderer.lock, since the renderer reads them while drawing.
     */
    public DTM3DSurfaceView surfaceView;
    public DtmRenderer renderer;
    public SharedPreferences prefs;

    public View progressView;
    public View emptyView;
    public MaterialCardView legendCard;
    public TextView legendMin, legendMax, legendTriangles, legendExaggeration;
    public TextView exaggerationLabel;

    /**
     * Loaded from "isElevationMetricValue". It only decides whether formatElevation prints metres
     * or feet, and elevations stay in metres internally.
     */
    public boolean isElevationMetric = true;
    /**
     * Vertical exaggeration mirrored into renderer.heightScale. On load it is limited to 1..20 in
     * half steps, and after that the slider sets it.
     */
    public float exaggeration = 2f;
    /** Current terrain, used by the camera presets and sharing. */
    public TerrainBuffers terrainData;

    /**
     * Holds at most one running camera animation. Each new preset and onDestroy cancel it, so two
     * animators never move the camera at once.
     */
    public ValueAnimator cameraAnimator;

    /**
     * A single thread, so terrain builds run one at a time. It is shut down in onDestroy, and
     * mainHandler carries results back to the UI thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdgeHelper.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtm3d_view);
        Window window = getWindow();
        getWindow().getDecorView();
        // System bars use light content on the dark 3D view.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);

        Toolbar toolbar = findViewById(R.id.toolbarDTM3D);
        View controlsPad = findViewById(R.id.dtm3d_controls);
        // The layout's own bottom padding is read here, before any insets are applied, and passed
        // to ControlsInsetsListener along with the toolbar and controls.
        int paddingBottom = controlsPad.getPaddingBottom();
        View rootLayout = findViewById(R.id.myLayoutDTM3D);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new ControlsInsetsListener(
                paddingBottom, toolbar, controlsPad
        ));

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.dtm3d_title));

        SharedPreferences sharedPref = getSharedPreferences("myPref", MODE_PRIVATE);
        prefs = sharedPref;
        isElevationMetric = sharedPref.getBoolean("isElevationMetricValue", true);
        float savedExag = sharedPref.getFloat(KEY_EXAGGERATION, 2f);
        // NaN falls back to 2. Any other value is clamped to 1..20 and rounded to the nearest 0.5.
        // For example, 7.3 gives 14.6 when doubled, rounds to 15, and becomes 7.5. A saved 25
        // becomes 20.
        exaggeration = Float.isNaN(savedExag)
                ? 2f : Math.round(Math.max(1f, Math.min(20f, savedExag)) * 2f) / 2f;

        boolean showSurface = sharedPref.getBoolean(KEY_SHOW_SURFACE, true);
        boolean showMesh = sharedPref.getBoolean(KEY_SHOW_MESH, false);
        boolean showContours = sharedPref.getBoolean(KEY_SHOW_CONTOURS, true);

        surfaceView = findViewById(R.id.dtm3d_surface_view);
        renderer = surfaceView.getRenderer();
        // Stored for the surface view to run later. applyCameraPreset returns at once while
        // terrainData is still null, so this has no effect before a terrain has loaded.
        surfaceView.pendingAction = () -> applyCameraPreset(1, false);
        // Each renderer flag is written under the renderer's lock, the same lock applyCameraPreset
        // reads them under.
        synchronized (renderer.lock) {
            renderer.heightScale = exaggeration;
        }
        synchronized (renderer.lock) {
            renderer.showSurface = showSurface;
        }
        synchronized (renderer.lock) {
            renderer.showMesh = showMesh;
        }
        synchronized (renderer.lock) {
            renderer.showContours = showContours;
        }

        legendCard = findViewById(R.id.dtm3d_legend_card);
        legendMin = findViewById(R.id.dtm3d_legend_min);
        legendMax = findViewById(R.id.dtm3d_legend_max);
        legendTriangles = findViewById(R.id.dtm3d_legend_triangles);
        legendExaggeration = findViewById(R.id.dtm3d_legend_exaggeration);
        exaggerationLabel = findViewById(R.id.dtm3d_exaggeration_label);
        progressView = findViewById(R.id.dtm3d_progress);
        emptyView = findViewById(R.id.dtm3d_empty);

        // Fixed 5-stop red->blue elevation ramp
        int[] ramp = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF};
        // TOP_BOTTOM puts the first colour of the ramp at the top of the legend bar. The corner
        // radius is 4 dp converted to pixels.
        GradientDrawable rampDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ramp);
        rampDrawable.setCornerRadius(4f * getResources().getDisplayMetrics().density);
        findViewById(R.id.dtm3d_legend_ramp).setBackground(rampDrawable);

        Chip chipSurface = findViewById(R.id.dtm3d_chip_surface);
        Chip chipMesh = findViewById(R.id.dtm3d_chip_mesh);
        Chip chipContours = findViewById(R.id.dtm3d_chip_contours);
        // The chip states are restored before the listeners are attached, so restoring them does
        // not write the preferences back.
        chipSurface.setChecked(showSurface);
        chipMesh.setChecked(showMesh);
        chipContours.setChecked(showContours);
        // Each toggle saves the flag, sets the matching renderer field under the lock, and
        // requests a redraw so the change appears without waiting for another event.
        chipSurface.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean(KEY_SHOW_SURFACE, isChecked).apply();
            synchronized (renderer.lock) {
                renderer.showSurface = isChecked;
            }
            surfaceView.requestRender();
        });
        chipMesh.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean(KEY_SHOW_MESH, isChecked).apply();
            synchronized (renderer.lock) {
                renderer.showMesh = isChecked;
            }
            surfaceView.requestRender();
        });
        chipContours.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean(KEY_SHOW_CONTOURS, isChecked).apply();
            synchronized (renderer.lock) {
                renderer.showContours = isChecked;
            }
            surfaceView.requestRender();
        });

        Slider slider = findViewById(R.id.dtm3d_exaggeration_slider);
        slider.setValue(exaggeration);
        slider.setLabelFormatter(value -> String.format(Locale.getDefault(), "%.1f\u00d7", value));
        // Fires on every value change during a drag, so the height scale updates live while the
        // drag continues.
        slider.addOnChangeListener((s, value, fromUser) -> {
            exaggeration = value;
            updateExaggerationLabel();
            synchronized (renderer.lock) {
                renderer.heightScale = value;
            }
            surfaceView.requestRender();
        });
        slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider s) {
            }

            @Override
            public void onStopTrackingTouch(Slider s) {
                // The value is saved once per drag, when the finger lifts, not on every
                // intermediate change.
                prefs.edit().putFloat(KEY_EXAGGERATION, exaggeration).apply();
            }
        });
        updateExaggerationLabel();

        // The four buttons pass modes 1 to 4 and animate, unlike the unanimated mode-1 framing
        // used after loading.
        findViewById(R.id.dtm3d_cam_3d).setOnClickListener(v -> applyCameraPreset(1, true));
        findViewById(R.id.dtm3d_cam_top).setOnClickListener(v -> applyCameraPreset(2, true));
        findViewById(R.id.dtm3d_cam_north).setOnClickListener(v -> applyCameraPreset(3, true));
        findViewById(R.id.dtm3d_cam_east).setOnClickListener(v -> applyCameraPreset(4, true));

        // Take the points handed over through the static field.
        final ArrayList points = pendingPoints;

        // The progress indicator stays visible until applyTerrainStats hides it, whether the build
        // succeeded or came back empty.
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The helper is created on the UI thread and only read inside the background task.
        final SurveyDatabaseHelper db = new SurveyDatabaseHelper(getApplicationContext(), (byte) 0);
        // The terrain is built off the UI thread (the work of DispatchTask2 kind 7) and shown on it
        // (TaskRunnable kind 24).
        executor.execute(() -> {
            TerrainBuffers buffers;
            try {
                buffers = TerrainBuffers.build(points, TerrainBuffers.fromDatabase(db));
            } catch (OutOfMemoryError | RuntimeException e) {
                buffers = new TerrainBuffers();
            }
            final TerrainBuffers result = buffers;
            // The result is posted rather than applied directly, because views and terrainData may
            // only be touched on the main thread.
            mainHandler.post(() -> applyTerrainStats(result));
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dtm3d, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_dtm3d_share) {
            // Sharing needs a loaded, non-empty terrain. The capture callback is handed to the
            // renderer under its lock, then a frame is requested for the renderer to draw.
            if (terrainData != null && !terrainData.isEmpty()) {
                DtmRenderer r = renderer;
                CaptureCallback callback = new CaptureCallback(this, (byte) 11);
                synchronized (r.lock) {
                    r.captureCallback = callback;
                }
                surfaceView.requestRender();
            } else {
                Toast.makeText(this, getString(R.string.dtm3d_no_data), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Forwarded to the surface view so its rendering resumes and pauses with the activity.
        surfaceView.onResume();
    }

    @Override
    public final void onPause() {
        surfaceView.onPause();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (cameraAnimator != null) {
            cameraAnimator.cancel();
            cameraAnimator = null;
        }
        // shutdown() does not interrupt a build that is already running. If that build later posts
        // a result, applyTerrainStats drops it through its isDestroyed check.
        executor.shutdown();
        // Drop the static list reference on real finish so the point cloud is
        // not pinned for the process lifetime; keep it for a config change.
        if (isFinishing()) {
            pendingPoints = null;
        }
        super.onDestroy();
    }

    /**
     * Moves the camera to a preset, optionally animated.
     * Mode is 1 = 3D, 2 = top, 3 = north, 4 = east.
     */
    public final void applyCameraPreset(int mode, boolean animate) {
        if (terrainData == null || terrainData.isEmpty()) {
            return;
        }
        // Fit distance from the terrain's horizontal extent and its scaled height range.
        DtmRenderer r = renderer;
        float distance;
        synchronized (r.lock) {
            TerrainBuffers t = r.terrain;
            if (t == null || t.isEmpty()) {
                distance = TERRAIN_SPAN;
            } else {
                // The fit size is the largest of width, depth and the scaled height range, with a
                // floor of 1. For width 200, depth 150, an elevation range of 30 and heightScale
                // 2, elevHeight is 60 and the distance is 200.
                float elevHeight = (float) (t.maxElevation - t.minElevation) * r.heightScale;
                float terrainSize = Math.max(1f, Math.max(
                        Math.max(t.width, t.depth), elevHeight));
                distance = terrainSize;
            }
        }
        // In a 1080x1920 portrait view, that 200 becomes 200 × 1920 / 1080 ≈ 355.6. The default
        // case then multiplies it by 1.5, giving about 533.3.
        if (surfaceView.getWidth() > 0 && surfaceView.getHeight() > surfaceView.getWidth()) {
            // Portrait: widen the fit by the aspect ratio to keep the terrain on-screen.
            distance *= (float) surfaceView.getHeight() / surfaceView.getWidth();
        }
        float azimuth;
        float tilt;
        // The case is chosen by the value ColorUtils.ordinalOf returns for mode. Any value outside
        // cases 1 to 3 takes the default oblique view at azimuth 35° and tilt 35°.
        switch (ColorUtils.ordinalOf(mode)) {
            case 1:   // top: looking straight down
                azimuth = 0f;
                tilt = 89.9f;
                distance *= 1.35f;
                break;
            case 2:   // north
                azimuth = 180f;
                tilt = 22f;
                distance *= 1.5f;
                break;
            case 3:   // east
                azimuth = 90f;
                tilt = 22f;
                distance *= 1.5f;
                break;
            default:
                azimuth = 35f;
                tilt = 35f;
                distance *= 1.5f;
                break;
        }
        if (cameraAnimator != null) {
            cameraAnimator.cancel();
            cameraAnimator = null;
        }
        // Without animation, the camera jumps straight to the preset and recentres its target on
        // the origin.
        if (!animate) {
            renderer.setCamera(azimuth, tilt, distance, 0f, 0f, 0f);
            surfaceView.requestRender();
            return;
        }
        float[] current;
        // The current camera is copied under the lock as the start point. The update listener
        // reads this snapshot, not live values.
        synchronized (renderer.lock) {
            current = new float[]{
                    renderer.cameraAzimuth, renderer.cameraTilt, renderer.cameraDistance,
                    renderer.targetX, renderer.targetY, renderer.targetZ};
        }
        // Animate along the shortest azimuth path.
        float delta = ((azimuth - current[0]) % 360f + 540f) % 360f - 180f;
        final float fromAzimuth = current[0];
        // The delta is always in -180..180, and the +540 keeps Java's signed % result positive.
        // For a current azimuth of 350 and a target of 35: (35 - 350) % 360 = -315, then 225, then
        // 45, so toAzimuth is 395. It stays unwrapped above 360.
        final float toAzimuth = fromAzimuth + delta;
        final float toTilt = tilt;
        final float toDistance = distance;
        cameraAnimator = ValueAnimator.ofFloat(0f, 1f);
        // A 650 ms decelerating animation. Each frame interpolates azimuth, tilt, distance and the
        // target position toward the origin.
        cameraAnimator.setDuration(650L);
        cameraAnimator.setInterpolator(new DecelerateInterpolator());
        cameraAnimator.addUpdateListener(anim -> {
            float f = (float) anim.getAnimatedValue();
            renderer.setCamera(lerp(fromAzimuth, toAzimuth, f),
                    lerp(current[1], toTilt, f),
                    lerp(current[2], toDistance, f),
                    lerp(current[3], 0f, f), lerp(current[4], 0f, f), lerp(current[5], 0f, f));
            surfaceView.requestRender();
        });
        cameraAnimator.start();
    }

    /**
     * Linear interpolation: f = 0 gives a and f = 1 gives b. For example, lerp(10, 20, 0.25) =
     * 12.5.
     */
    public static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }

    public final String formatElevation(double metres) {
        if (isElevationMetric) {
            return String.format(Locale.getDefault(), "%.2f m", metres);
        }
        // Converts metres to international feet, so 100 m is shown as "328.08 ft". The decimal
        // mark follows the default locale.
        return String.format(Locale.getDefault(), "%.2f ft", metres / 0.3048);
    }

    public final void updateExaggerationLabel() {
        // The same text feeds both the slider label and the legend entry, keeping the two in step.
        String text = getString(R.string.dtm3d_exaggeration,
                String.format(Locale.getDefault(), "%.1f\u00d7", exaggeration));
        exaggerationLabel.setText(text);
        legendExaggeration.setText(text);
    }
    /** Shows loaded terrain: legend, camera and render; an empty result shows the empty view. */
    public final void applyTerrainStats(TerrainBuffers result) {
        // Results that arrive after the activity is finishing or destroyed are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // terrainData is set even for an empty result. Presets then return early, and sharing
        // shows the no-data message.
        terrainData = result;
        progressView.setVisibility(View.GONE);
        if (result.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            legendCard.setVisibility(View.GONE);
            return;
        }
        // terrain and dataChanged are set together under renderer.lock.
        synchronized (renderer.lock) {
            renderer.terrain = result;
            renderer.dataChanged = true;
        }
        applyCameraPreset(1, false);
        legendMax.setText(getString(R.string.dtm3d_max, formatElevation(result.maxElevation)));
        legendMin.setText(getString(R.string.dtm3d_min, formatElevation(result.minElevation)));
        // The triangle count is printed with locale grouping, for example 12345 as "12,345" in an
        // English locale.
        legendTriangles.setText(getString(R.string.dtm3d_triangles, String.format(Locale.getDefault(), "%,d", result.triangleCount)));
        updateExaggerationLabel();
        legendCard.setVisibility(View.VISIBLE);
        surfaceView.requestRender();
    }
}
