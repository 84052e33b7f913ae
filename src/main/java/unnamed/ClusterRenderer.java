/*
 * Renders map cluster icons: the constructor builds an icon generator whose single text view sits
 * on a layered oval, and getClusterIcon rounds a cluster's size down to a bucket, recolors the
 * shared oval for it, renders a label and caches the descriptor per bucket. bindListeners attaches
 * dispatchers to the cluster manager's two overlays, findClosestMarker picks the nearest point
 * within a fixed radius, and applyMarkerOptions copies a marker's title and snippet into options.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import info.evdeza.utmgeomap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClusterRenderer {

    public final MapController map;
    public final GpsTracker clusterManager;
    public ResultCallback6 clusterMarkerCollection;
    public final DxfDocument iconGenerator;
    public ClusterItemRenderer clusterItemRenderer;
    public final EncoderRegistry clusterTextCache;
    public final EncoderRegistry clusterIconCache;
    public final Executor executor;
    public Set<WorldPoint> markers;
    public Set<ClusterItem> clusterMarkers;
    public float zoom;


    public final ClusterEventListener clusterListener;

    /**
     * Throws NullPointerException if any argument is null; otherwise it puts a single padded text
     * view into the icon generator's rotation layout and gives the generator the oval background.
     */
    public ClusterRenderer(Context context, MapController map,
        GpsTracker clusterManager) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        if (context == null) {
            throw null;
        } else if (map == null) {
            throw null;
        } else if (clusterManager == null) {
            throw null;
        } else {
            this.map = map;
            this.clusterManager = clusterManager;
            this.executor = executor;
            iconGenerator = new DxfDocument(context);
            // Pixels per dp, used to scale the 12 dp padding and 3 dp inset below; at density 2
            // these become 24 px and 6 px.
            float density = context.getResources().getDisplayMetrics().density;
            shouldRender = true;
            minClusterSize = 300;
            markers = Collections
                    .newSetFromMap(new ConcurrentHashMap<WorldPoint, Boolean>());
            clusterIcons = new SparseArray<>();
            clusterIconCache = new EncoderRegistry();
            clusterIconPadding = 4;
            clusterTextCache = new EncoderRegistry();
            clusterListener = new ClusterEventListener(this);
            IconTextView view = new IconTextView(context, null, 0);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setId(R.id.amu_text);
            int twelveDpi = (int) (12 * density);
            view.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
            RotationLayout rotationLayout = (RotationLayout) iconGenerator.container;
            rotationLayout.removeAllViews();
            rotationLayout.addView(view);
            iconGenerator.contentView = view;
            View textView = rotationLayout.findViewById(R.id.amu_text);
            iconGenerator.textView = textView instanceof TextView ? (TextView) textView : null;
            TextView label = (TextView) iconGenerator.textView;
            if (label != null) {
                label.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);
            }
            ShapeDrawable outline = new ShapeDrawable(new OvalShape());
            this.clusterBackground = outline;

            ShapeDrawable fill = new ShapeDrawable(new OvalShape());
            fill.getPaint().setColor(0x80ffffff);
            LayerDrawable background = new LayerDrawable(new Drawable[]{fill, outline});
            int strokeWidth = (int) (3 * density);
            // Insets the colored oval (layer 1) on every side, so the semi-transparent white fill
            // of layer 0 shows as a ring strokeWidth wide around it.
            background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth,
                    strokeWidth);
            iconGenerator.setBackground(background);
        }
    }

    public static final int[] CLUSTER_BUCKETS = {
        10, 20, 50, 100, 200, 500, 1000
    };

    public final ShapeDrawable clusterBackground;
    public final byte clusterIconPadding;


    public static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();
    public final SparseArray<SessionHolder> clusterIcons;
    public final short minClusterSize;
    public boolean shouldRender;

    /**
     * Returns null for a null or empty list; otherwise the candidate with the smallest squared
     * distance to marker, counting only those under 10000 (a distance under 100 units), or null if
     * none is that close.
     */
    public final WorldPoint findClosestMarker(ArrayList<WorldPoint> markers,
                                 WorldPoint marker) {
        if (markers == null || markers.isEmpty()) {
            return null;
        }
        MapProjection projection = clusterManager.mapHolder.projection;
        WorldPoint closest = null;
        double minDistance = Double.MAX_VALUE;
        for (WorldPoint candidate : markers) {
            double distance;
            double dx = candidate.x - marker.x;
            double dy = candidate.y - marker.y;
              distance = dx*dx + dy*dy;
            // Both comparisons are strict: dx 60 and dy 80 give exactly 10000 and are rejected,
            // and on a tie the earlier candidate is kept.
            if (distance < minDistance && distance < 10000) {
                closest = candidate;
                minDistance = distance;
            }
        }
        return closest;
    }

    public final SessionHolder getClusterIcon(ClusterItem cluster) {
        // Round the cluster size down to the nearest bucket.
        int bucket = cluster.getSize();
        int[] buckets = CLUSTER_BUCKETS;
        // Sizes up to 10 keep their exact value; larger sizes become the largest threshold not
        // above them, so 35 becomes 20, 999 becomes 500 and 1500 becomes 1000.
        bucketSearch: {
            if (bucket <= buckets[0]) {
                break bucketSearch;
            }
            int i = 0;
            while (true) {
                if (i >= 6) {
                    bucket = buckets[6];
                    break bucketSearch;
                }
                int j = i + 1;
                if (bucket < buckets[j]) {
                    bucket = buckets[i];
                    break;
                }
                i = j;
            }
        }
        android.util.SparseArray<SessionHolder> clusterIcons = this.clusterIcons;
        SessionHolder descriptor = clusterIcons.get(bucket);
        if (descriptor == null) {
            // This paint belongs to the outline layer shared by every icon, so it must be set
            // before makeIcon renders; the next new bucket recolors it again.
            Paint paint = clusterBackground.getPaint();
            // Hue falls from about 206 at bucket 10 (290²/90000×220) through about 98 at bucket
            // 100 to 0 from 300 up, with full saturation and value 0.6.
            float hueSpan = 300.0f - Math.min(bucket, 300.0f);
            paint.setColor(Color.HSVToColor(new float[]{
                    hueSpan * hueSpan / 90000.0f * 220.0f,
                    1f,
                    0.6f
            }));
            DxfDocument iconGen = iconGenerator;
            Context context = (Context) iconGen.context;
            if (context == null) {
                throw null;
            }
            TextView contentView = (TextView) iconGen.textView;
            if (contentView != null) {
                contentView.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);
            }
            // Sizes below 10 get the plain number and every other bucket a trailing plus, so size
            // 10 shows "10+" and size 35 shows "20+".
            descriptor = AppUtils2.fromBitmap(iconGen.makeIcon((bucket < buckets[0]) ? String.valueOf(bucket) : bucket + "+"));
            clusterIcons.put(bucket, descriptor);
        }
        return descriptor;
    }

    /**
     * Installs six dispatchers, each given this renderer and a distinct code: 0 to 2 for click,
     * info-window click and info-window long click on the marker overlay, and 3 to 5 for the same
     * three on the cluster overlay.
     */
    public final void bindListeners() {
            MapOverlay dispatcher = clusterManager.markerOverlay;
            dispatcher.clickListener = new KeyedEntryDispatcher(this, (byte) 0);
            dispatcher.infoWindowClickListener = new KeyedEntryDispatcher(this, (byte) 1);
            dispatcher.infoWindowLongClickListener = new KeyedEntryDispatcher(this, (byte) 2);
            MapOverlay dispatcher2 = clusterManager.clusterOverlay;
            dispatcher2.clickListener = new KeyedEntryDispatcher(this, (byte) 3);
            dispatcher2.infoWindowClickListener = new KeyedEntryDispatcher(this, (byte) 4);
            dispatcher2.infoWindowLongClickListener = new KeyedEntryDispatcher(this, (byte) 5);
    }


    /**
     * Throws NullPointerException for a null marker. A title wins; a snippet alone is promoted to
     * the title; with both, both are copied. zIndex is always reset to 0.
     */
    public void applyMarkerOptions(MarkerData marker, MarkerOptions iconInfo){
        if(marker == null) {
            throw null;
        }
        String snippet = marker.snippet;
        String title =  marker.title;
        if (title != null) {
            if (snippet != null) {
                iconInfo.title = title;
                iconInfo.snippet = snippet;
            } else {
                iconInfo.title = title;
            }
        } else if (snippet != null) {
            iconInfo.title = snippet;
        }
        iconInfo.zIndex = 0.0f;
    }
}
