/*
 * Holds one handler type whose role is picked by the byte `kind` and whose `payload` field holds
 * an object of a different type for each role. Constructors set `kind` and `payload`, and each
 * callback casts `payload` to the type its role needs, so a method only works on a handler built
 * for that role. The roles include camera preview surface setup, colour-picker results, building a
 * line-merge graph from contour lines, a compare-and-set state holder, an entry pool and a
 * product-list check. `applyColor` and `toString` switch on `kind` themselves, while other methods
 * assume one fixed payload type.
 */
package unnamed;

import java.util.Objects;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.util.Rational;
import android.widget.Toast;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.view.PreviewView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListCRSActivityKt;
import info.evdeza.utmgeomap.ListRoute;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.MeasureDetail3DActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

// Members of MultiRoleHandler2 that nothing in the app calls (library code merged in by R8, or app code of a
// screen that does not call it); moved here from MultiRoleHandler2.java and kept out of the build.
class MultiRoleHandler2Uncalled {
   /**
    * Made once when the class loads and shared by every handler of this class.
    */
   public static final LoggerState sharedLock = new LoggerState();
   /**
    * Chooses the payload from `kind`. Kinds 6 and 10 look up a quirk in the current registry, kind
    * 8 gets a state holder starting at MINUS_ONE, and kind 24 gets an empty HashMap. Any other
    * kind, for example 3, gets an empty ArrayDeque that `recycle` uses as an entry pool.
    */
   public MultiRoleHandler2(byte kind) {
      this.kind = kind;
      switch (kind) {
         case 6:
            this.payload = (CloseCameraDeviceOnCameraGraphCloseQuirk) QuirkRegistry.current().get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
            return;
         case 8:
            // `updateState` treats MINUS_ONE as "no result yet" and replaces it with whatever
            // result arrives first.
            this.payload = StateHolders.of(UnsetValue.MINUS_ONE);
            return;
         case 10:
            this.payload = (SmallDisplaySizeQuirk) QuirkRegistry.current().get(SmallDisplaySizeQuirk.class);
            return;
         case 24:
            this.payload = new HashMap<>();
            return;
         default:
            this.payload = new ArrayDeque<>(0);
            return;
      }
   }

   /**
    * The settings are copied into a new HashMap before being wrapped read-only, so later changes
    * to the builder do not show through this handler.
    */
   public MultiRoleHandler2(SettingsBuilder builder) {
      this.kind = 14;
      this.payload = Collections.unmodifiableMap(new HashMap<>(builder.settings));
   }

   /**
    * The boolean only selects this overload, and `payload` stays null until something assigns it.
    */
   public MultiRoleHandler2(byte kind, boolean noPayload) {
      this.kind = kind;
   }

   /**
    * Returns null for a null context. Otherwise it returns a kind-0 handler, even when the
    * connectivity service is missing, in which case no callback is registered. "connectivity" is
    * the value of Context.CONNECTIVITY_SERVICE.
    */
   public static MultiRoleHandler2 createNetworkMonitor(Context context) {
      if (context != null) {
         ConnectivityManager systemService = (ConnectivityManager) context.getSystemService("connectivity");
         MultiRoleHandler2 handler = new MultiRoleHandler2((byte) 0, false);
         if (systemService != null) {
            try {
               systemService.registerDefaultNetworkCallback(new ConnectivityCallback(handler, (byte) 2));
               return handler;
            } catch (RuntimeException e) {
               // If registration throws a RuntimeException, the handler is still returned, with
               // `payload` cleared to null while the class monitor is held.
               synchronized (MultiRoleHandler2.class) {
                  handler.payload = null;
                  return handler;
               }
            }
         }
         return handler;
      }
      return null;
   }

   /**
    * Writes a line of the form "<time>: logging error [<site>]: message" to standard error and
    * flushes it. A null log site goes to Errors.illegalState instead, so the event must already be
    * post-processed.
    */
   public static void reportLoggingError(String message, LoggedEvent event) {
      StringBuilder builder = new StringBuilder();
      // Converts nanoseconds to milliseconds for Date, for example 1,500,000,000 ns becomes 1500
      // ms.
      Date date = new Date(event.timestampNanos / 1000000L);
      builder.append(new SimpleDateFormat("").format(date));
      builder.append(": logging error [");
      LogSiteInfo site = event.logSite;
      if (site != null) {
         LogSiteFormatter.appendTo(1, site, builder);
         StringBuilder line = builder.append("]: ").append(message);
         System.err.println(line);
         System.err.flush();
         return;
      }
      Errors.illegalState("cannot request log site information prior to postProcess()");
   }

   @Override
   public final ModeSwitchingController createSource(DataSourceRequest request) {
      // The request is not read; the payload must be the AssetManager that the new loader reads
      // from.
      return new AssetPathLoader((AssetManager) this.payload, this, (byte) 0);
   }

   @Override
   public final void applyColor(int color) {
      // Kind 21 stores the secondary colour and kind 26 the overlay colour, and both repaint the
      // picker button. Kind 23 saves a 3D stroke. Every other kind copies the colour's channels
      // into the OverlayActivity.
      switch (this.kind) {
         case 21:
            AppSettings3.secondaryColor = color;
            ((ColorPickerClickListener) this.payload).button.setBackgroundColor(color);
            return;
         case 23:
            {
               String[] args = new String[1];
               StrokeColorTarget target = (StrokeColorTarget) this.payload;
               MeasureDetail3DActivity activity = target.activity;
               activity.lineColor = color;
               target.button.setBackgroundColor(color);
               // Stores the stroke as "A,R,G,B"; opaque red 0xFFFF0000 gives "255,255,0,0".
               String stroke = Color.alpha(color) + "," + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color);
               SQLiteOpenHelper helper = activity.measureDb;
               // The measure id is the only selection argument for the update of the STROKE
               // column.
               args[0] = activity.measureId;
               helper.getWritableDatabase().update("route_3d_feature", DialogUtils.valuesOf("STROKE", stroke), "", args);
               // A duration of 0 is Toast.LENGTH_SHORT.
               Toast.makeText(activity, activity.getString(R.string.data_updated), 0).show();
               return;
            }
         case 26:
            AppSettings3.selectedOverlayColor = color;
            ((OverlayColorButtonListener) this.payload).button.setBackgroundColor(color);
            return;
         default:
            {
               OverlayColorButtonListener holder = (OverlayColorButtonListener) this.payload;
               OverlayActivity activity = holder.activity;
               activity.colorAlpha = Color.alpha(color);
               activity.colorRed = Color.red(color);
               activity.colorGreen = Color.green(color);
               activity.colorBlue = Color.blue(color);
               holder.button.setBackgroundColor(color);
               activity.selectorColor = color;
               return;
            }
      }
   }

   @Override
   public final void onSurfaceRequested(PreviewSurfaceRequest request) {
      // Surface requests must be handled on the main thread
      if (!Threads.isMainThread()) {
         // Posts the same request to the view's main executor and returns at once, so none of the
         // steps below run off the main thread.
         ContextHelper.getMainExecutor(((PreviewView) this.payload).getContext()).execute(new GeocodeDoneTask(this, request, (byte) 9));
         return;
      }
      AtomicFlags.debug("PreviewView", "Surface requested by Preview.");
      BoundCamera camera = request.camera;
      ((PreviewView) this.payload).B = camera.cameraInfo();
      // The camera's sensor rectangle is written into the viewport while its monitor is held.
      ViewportHolder viewport = ((PreviewView) this.payload).A;
      Rect rect = camera.cameraInfo().sensorRect();
      new Rational(rect.width(), rect.height());
      synchronized (viewport) {
         viewport.bounds = rect;
      }
      // The info listener is called back on the main executor.
      request.setInfoListener(ContextHelper.getMainExecutor(((PreviewView) this.payload).getContext()), new PreviewCallback(this, camera, request, (byte) 2));
      PreviewView view = (PreviewView) this.payload;
      PreviewImpl impl = view.b;
      PreviewMode mode = view.a;
      // Builds a new implementation when the current one is not a SurfacePreviewImpl, or when
      // PreviewView.b reports that the request needs a new one. The same check then decides
      // between a texture-backed and a surface-backed implementation.
      if (!(impl instanceof SurfacePreviewImpl) || PreviewView.b(request, mode)) {
         PreviewView target = (PreviewView) this.payload;
         boolean useTexture = PreviewView.b(request, target.a);
         PreviewView owner = (PreviewView) this.payload;
         PreviewTransform transform = owner.e;
         PreviewImpl next;
         if (useTexture) {
            TexturePreviewImpl texture = new TexturePreviewImpl(owner, transform);
            next = texture;
            // A new texture implementation starts with its surface attached and an empty
            // frame-completer reference.
            texture.surfaceDetached = false;
            texture.frameCompleter = new AtomicReference<>();
         } else {
            next = new SurfacePreviewImpl(owner, transform);
         }
         target.b = next;
      }
      PreviewView current = (PreviewView) this.payload;
      // This must come after the swap above, because the observer captures whichever
      // implementation `b` holds now.
      PreviewStreamObserver observer = new PreviewStreamObserver(camera.cameraInfo(), current.i, current.b);
      ((PreviewView) this.payload).n.set(observer);
      camera.cameraState().addObserver(ContextHelper.getMainExecutor(((PreviewView) this.payload).getContext()), observer);
      ((PreviewView) this.payload).b.start(request, new PreviewCallback(this, observer, camera, (byte) 3));
      PreviewView container = (PreviewView) this.payload;
      // Adds child `c` only when it is absent, so repeated surface requests do not add it twice.
      if (container.indexOfChild(container.c) == -1) {
         PreviewView parent = (PreviewView) this.payload;
         parent.addView(parent.c);
      }
   }

   @Override
   public final AssetData loadAsset(AssetManager manager, String path) {
      // Each call returns a fresh fetcher for that manager and path, created in mode 1.
      return new AssetFileFetcher(manager, path, (byte) 1);
   }

   @Override
   public final void onFeatureUpdate(Geometry geometry) {
      // Geometries other than ContourGrid are ignored, and the first grid seen sets the context's
      // projection. Each non-empty grid with at least two points becomes one undirected edge with
      // two directed halves between its end nodes.
      if (geometry instanceof ContourGrid) {
         DxfContext context = (DxfContext) this.payload;
         ContourGrid grid = (ContourGrid) geometry;
         if ((MapProjection) context.projection == null) {
            context.projection = grid.projection;
         }
         PlanarGraphBase graph = (LineGraph) context.graph;
         MultiRoleHandler2 nodes = (MultiRoleHandler2) graph.nodeMap;
         if (!grid.isEmpty()) {
            CoordinatePoint[] points = org.locationtech.jts.geom.CoordinateArrays.toCoordinateArray(grid.path.points);
            if (points.length > 1) {
               CoordinatePoint first = points[0];
               CoordinatePoint last = points[points.length - 1];
               // `startMap` and `endMap` are the same coordinate-keyed TreeMap, so a closed line
               // whose ends are equal shares one node.
               TreeMap startMap = (TreeMap) nodes.payload;
               GraphNode startNode = (GraphNode) startMap.get(first);
               if (startNode == null) {
                  startNode = new GraphNode(first);
                  startMap.put(startNode.coordinate, startNode);
               }
               TreeMap endMap = (TreeMap) nodes.payload;
               GraphNode endNode = (GraphNode) endMap.get(last);
               if (endNode == null) {
                  endNode = new GraphNode(last);
                  endMap.put(endNode.coordinate, endNode);
               }
               // Each half records the neighbour of its start point as its direction. For points
               // A, B, C, the forward half runs A→C toward B and the backward half runs C→A toward
               // B.
               DirectedGraphEdge forward = new MergeDirectedEdge(startNode, endNode, points[1], true);
               DirectedGraphEdge backward = new MergeDirectedEdge(endNode, startNode, points[points.length - 2], false);
               MergeEdge edge = new MergeEdge();
               edge.line = grid;
               edge.directedEdges = new DirectedGraphEdge[]{forward, backward};
               forward.parentEdge = edge;
               backward.parentEdge = edge;
               forward.sym = backward;
               backward.sym = forward;
               RingValidator startStar = startNode.star;
               startStar.edges.add(forward);
               // Clearing `sorted` makes the node's star sort its edges again before they are next
               // used in order.
               startStar.sorted = false;
               RingValidator endStar = endNode.star;
               endStar.edges.add(backward);
               endStar.sorted = false;
               ((HashSet) graph.edges).add(edge);
               DirectedGraphEdge firstEdge = edge.directedEdges[0];
               HashSet directedEdges = (HashSet) graph.directedEdges;
               directedEdges.add(firstEdge);
               directedEdges.add(edge.directedEdges[1]);
            }
         }
      }
   }

   public final LoadResult currentState() {
      // Reads the state holder's current value without changing it.
      return (LoadResult) ((FlowSink) this.payload).getValue();
   }

   @Override
   public final void applyPair(Object value) {
      // Elements 0 and 1 of the curve state become the two consumer arguments.
      CurveState state = (CurveState) value;
      ((PairConsumer) this.payload).accept(state.get(0), state.get(1));
   }

   public final void flushView() {
      ((RefreshTarget) this.payload).view.refresh();
   }

   @Override
   public final Object snapshot() {
      CrashlyticsFiles files = (CrashlyticsFiles) this.payload;
      // Each call builds a new bundle from the seven fields currently held in the payload.
      return new ComponentBundle((ComponentProvider) files.primaryProvider, (ComponentProvider) files.secondaryProvider, (ComponentProvider) files.thirdProvider, (ComponentProvider) files.fourthProvider, (ComponentOption) files.firstOption, (ComponentOption) files.secondOption, (TypedHolder) files.holder);
   }

   /**
    * Synchronized because the ArrayDeque pool has no locking of its own. Clearing the key and
    * value stops a pooled entry from keeping them alive.
    */
   public final synchronized void recycle(PooledEntry entry) {
      entry.key = null;
      entry.value = null;
      ((ArrayDeque) this.payload).offer(entry);
   }

   @Override
   public final void onNativeAdLoaded(NativeAd nativeAd) {
      ((ElevationProfileActivity) this.payload).nativeAd = nativeAd;
   }

   public final void validateProducts(ArrayList products) {
      // An empty list goes to the "cannot be empty" error. Entries of type "play_pass_subs" are
      // left out of the type check, so ["subs", "play_pass_subs"] passes while ["subs", "inapp"]
      // has two types and is rejected.
      if (!products.isEmpty()) {
         HashSet types = new HashSet<>();
         int size = products.size();
         int i = 0;
         while (i < size) {
            Object item = products.get(i);
            i++;
            ProductEntry product = (ProductEntry) item;
            if (!"play_pass_subs".equals(product.productType)) {
               types.add(product.productType);
            }
         }
         if (types.size() <= 1) {
            // Only a list that passes the check replaces the stored product list.
            this.payload = ListSnapshots.copyOf(products);
            return;
         }
         MarginInsetsApplier.throwIllegalArgument("All products should be of the same product type.");
         return;
      }
      MarginInsetsApplier.throwIllegalArgument("Product list cannot be empty.");
   }

   public final void updateState(LoadResult result) {
      FlowSink state = (FlowSink) this.payload;
      Object current;
      Object next;
      // Retries until compareAndSet succeeds, so a value changed by another thread between the
      // read and the write is decided again.
      do {
         current = state.getValue();
         LoadResult previous = (LoadResult) current;
         next = previous;
         // A FailedResult or MINUS_ONE is always replaced. A PartialResult is replaced only by a
         // result of strictly higher priority, so priority 3 replaces 2 but 2 does not. A
         // CompletedResult is kept, and any other value goes to throwUnsupported.
         if (next instanceof FailedResult ? false : !Objects.equals(next, UnsetValue.MINUS_ONE)) {
            if (!(next instanceof PartialResult)) {
               if (!(next instanceof CompletedResult)) {
                  MarginInsetsApplier.throwUnsupported();
                  return;
               }
            } else if (result.priority > previous.priority) {
               next = result;
            }
         } else {
            next = result;
         }
         Sentinel nullValue = AddressService.NULL_VALUE;
         // Nulls are swapped for the NULL_VALUE sentinel before compareAndSet, so both the
         // expected and the new value are in the form the holder stores.
         if (current == null) {
            current = nullValue;
         }
         if (next == null) {
            next = nullValue;
         }
      } while (!state.compareAndSet(current, next));
   }

   @Override
   public final String toString() {
      // Kind 1 prints its feature set in insertion order; every other kind uses Object's default
      // text.
      switch (this.kind) {
         case 1:
            return "ResolvedFeatureGroup(features=" + (LinkedHashSet) this.payload + ")";
         default:
            return super.toString();
      }
   }

   @Override
   public final void redrawGrid() {
      // The payload must be the GriddingActivity, which redraws its own grid.
      GriddingActivity activity = (GriddingActivity) this.payload;
      activity.refreshGrid();
   }
}
