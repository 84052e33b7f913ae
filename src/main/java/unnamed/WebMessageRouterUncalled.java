/*
 * Gathers many small callback implementations in one class, whose behaviour depends on the byte
 * kind and an untyped target field. Every constructor sets kind, and most also set target. Most
 * methods cast target to the one type they need, so calling a method on an instance built for
 * another kind ends in a ClassCastException. The methods cover colour-picker results written to
 * settings and dialog previews, list search filtering, incremental Delaunay point insertion,
 * analytics bundles turned into crash breadcrumbs, JSON serialization, and WebView messages that
 * start or finish ad sessions. get and assignDelegate share target as a one-time provider slot.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

// Members of ScreenEventListener that nothing in the app calls (library code merged in by R8, or app code of a
// screen that does not call it); moved here from ScreenEventListener.java and kept out of the build.
class WebMessageRouterUncalled {
    /**
     * Fallback info factory, used when the reflective lookup in the byte constructor fails.
     */
    public static final InfoFactoryVariant FACTORY = new InfoFactoryVariant((byte) 1);
    /**
     * Kind 25 looks up a registered cropping quirk, kind 26 holds a TimedHolder built with 500L,
     * and every other kind gets a composite of two message-info factories.
     */
    public WebMessageRouter(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 25:
                this.target = (ExtraCroppingQuirk) QuirkRegistry.get().find(ExtraCroppingQuirk.class);
                break;
            case 26:
                this.target = new TimedHolder(500L, (byte) 0);
                break;
            default:
                ProtoSchemas schemas = ProtoSchemas.INSTANCE;
                InfoFactory descriptorFactory;
                try {
                    // Loads the descriptor factory by class name through reflection. Any
                    // exception, such as a missing class or method, falls through to FACTORY.
                    descriptorFactory = (InfoFactory) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception e) {
                    descriptorFactory = FACTORY;
                }
                // The composite keeps this order: PRIMARY first, then the descriptor factory or
                // its fallback.
                InfoFactory[] factories = new InfoFactory[]{InfoFactoryVariant.PRIMARY, descriptorFactory};
                CompositeInfoFactory composite = new CompositeInfoFactory();
                composite.factories = factories;
                Charset charset = ProtoUtil.CHARSET;
                this.target = composite;
                break;
        }
    }
    /**
     * Kind 18 is the triangulation kind that addTriangulationPoint and addAllPoints expect. The
     * getClass call throws a NullPointerException for a null triangulation.
     */
    public WebMessageRouter(DelaunayTriangulation triangulation) {
        this.kind = 18;
        this.target = triangulation;
        triangulation.getClass();
    }
    /**
     * target stays null here, so assignDelegate can fill it once later, and get with kind 12
     * raises until it has been filled.
     */
    public WebMessageRouter(byte kind, boolean flag) {
        this.kind = kind;
    }
    public WebMessageRouter(ObjectWrapper2 wrapper) {
        this.kind = 5;
        // Rejects a null wrapper before it is stored, so kind 5 never holds a null target.
        Objects.requireNonNull(wrapper);
        this.target = wrapper;
    }
    /**
     * Builds the breadcrumb text as an object with "name" and a nested "parameters" object holding
     * every bundle entry. For example, name "open" with a bundle holding x=1 gives name "open" and
     * parameters {x:1}. JSONObject.put throws JSONException for NaN or infinite numbers, which the
     * caller catches.
     */
    public static String bundleToJson(Bundle bundle, String name) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }
    /**
     * target works as a set-once slot: the first call stores the provider, and any later call,
     * when target is already non-null, goes to StateErrors.raise instead of replacing it.
     */
    public static void assignDelegate(WebMessageRouter router, LazyValueProvider provider) {
        if ((LazyValueProvider) router.target == null) {
            router.target = provider;
            return;
        }
        StateErrors.raise();
    }
    @Override
    public final ResourceLoader createBoundaryLoader(LoaderRegistry registry) {
        // Only valid when target holds an AssetManager.
        return new AssetResourceLoader((AssetManager) this.target, this, (byte) 0);
    }
    @Override
    public final void applyColor(int color) {
        // Kind 9 updates the contour activity, 23 the marker colour, 24 the line colour, and any
        // other kind the polygon colour. Each branch also repaints its dialog's preview swatch.
        switch (this.kind) {
            case 9 -> {
                ContourColorDialog dialog = (ContourColorDialog) this.target;
                ContourActivity contourActivity = dialog.activity;
                // Splits the packed ARGB int into channels. For example, 0xFF336699 gives red 51,
                // green 102 and blue 153, and colorValue keeps the whole int.
                contourActivity.colorRed = Color.red(color);
                contourActivity.colorGreen = Color.green(color);
                contourActivity.colorBlue = Color.blue(color);
                dialog.preview.setBackgroundColor(color);
                contourActivity.colorValue = color;
            }
            case 23 -> {
                AppSettings3.markerColor = color;
                ((MarkerColorDialog) this.target).preview.setBackgroundColor(color);
            }
            case 24 -> {
                AppSettings3.lineColor = color;
                ((LineColorDialog) this.target).preview.setBackgroundColor(color);
            }
            // Every kind other than 9, 23 and 24 lands here, so target must be a
            // PolygonColorDialog for those kinds.
            default -> {
                AppSettings3.polygonColor = color;
                ((PolygonColorDialog) this.target).preview.setBackgroundColor(color);
            }
        }
    }
    @Override
    public final void registerAnalyticsReceiver(BreadcrumbHandler handler) {
        // Storing the handler is what makes logFirebaseEvent do anything. Before this call target
        // is not a handler, and events are dropped when it is null. Level 3 is Log.DEBUG.
        this.target = handler;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }
    @Override
    public final Object mapResult(Object obj) {
        Void unused = (Void) obj;
        ComponentNode node = (ChildNode) this.target;
        NodeOwner owner = node.owner;
        if (owner != null) {
            return owner.host.scope;
        }
        return node.requireHost().scope;
    }
    @Override
    public final AssetFetcher loadAsset(AssetManager assetManager, String str) {
        return new AssetStreamFetcher(assetManager, str, (byte) 0);
    }
    @Override
    public final void addIfEligible(ShapeGeometry geometry) {
        // Empty geometries are skipped, and of the rest only points, contour grids and polygons
        // are added to the target list, each with its envelope. Other geometry types are silently
        // ignored.
        if (geometry.isEmpty()) {
            return;
        }
        if ((geometry instanceof PointGeometry) || (geometry instanceof ContourGrid) || (geometry instanceof PolygonGeometry)) {
            ((ArrayList) this.target).add(new ShapeEntry(geometry, 0, geometry.envelope()));
        }
    }
    @Override
    public final void logFirebaseEvent(Bundle bundle, String str) {
        // With no receiver registered the event is dropped.
        BreadcrumbHandler handler = (BreadcrumbHandler) this.target;
        if (handler != null) {
            try {
                String json = bundleToJson(bundle, str);
                CrashController controller = handler.controller;
                // getClass is a null check on the controller.
                controller.getClass();
                // Time since the controller started, in milliseconds. For example, a start at 1000
                // and now at 4500 gives 3500. The breadcrumb task is then queued on the common
                // worker rather than run here.
                long elapsed = System.currentTimeMillis() - controller.startTime;
                ((TaskWorker) controller.workers.commonWorker).submit(new BreadcrumbTask(controller, elapsed, json));
            } catch (JSONException unused) {
                // A bundle value that cannot be serialized costs only this breadcrumb; the
                // exception does not reach the caller.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }
    @Override
    public final void filterSearch(String str) {
        // The switch has only a default arm, so every kind runs the same filter: the query is
        // lower-cased with the device locale and passed to the point list's filterList.
        switch (this.kind) {
            default -> {
                String lowerCase = str.toLowerCase(Locale.getDefault());
                ListRecyclePointActivity listRecyclePointActivity = (ListRecyclePointActivity) this.target;
                int sortMode = ListRecyclePointActivity.sortMode;
                listRecyclePointActivity.filterList(lowerCase);
            }
        }
    }
    @Override
    public final Object collect(Transform2 transform2, SuspendCallback continuation) {
        // The transform is wrapped in an adapter before the controller collects into it.
        Object result = ((MapController) this.target).collectInto(new CollectorAdapter(transform2, (byte) 0), continuation);
        // The suspended marker is passed back unchanged so the caller suspends; any finished
        // result is replaced by the shared ResultBox instance.
        return result == CoroutineState2.COROUTINE_SUSPENDED ? result : ResultBox.INSTANCE;
    }
    @Override
    public final Object get() {
        // Kind 12 defers to the provider stored by assignDelegate and raises when none was stored.
        // Every other kind returns target itself.
        switch (this.kind) {
            case 12:
                ValueProvider provider = (LazyValueProvider) this.target;
                if (provider != null) {
                    return provider.get();
                }
                StateErrors.raise();
                return null;
            default:
                return this.target;
        }
    }
    @Override
    public final String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }
    @Override
    public final Object createSerializer() {
        // target must be a SerializerConfig, whose format and module feed each new
        // StreamSerializer.
        SerializerConfig config = (SerializerConfig) this.target;
        return new StreamSerializer((FormatSpec) config.format, (ModuleSpec) config.module);
    }
    @Override
    public final void searchLocations(String str) {
        // Same behaviour as filterSearch: only a default arm, a lower-case query and filterList.
        switch (this.kind) {
            default:
                String lowerCase2 = str.toLowerCase(Locale.getDefault());
                ListRecyclePointActivity listRecyclePointActivity = (ListRecyclePointActivity) this.target;
                int sortMode = ListRecyclePointActivity.sortMode;
                listRecyclePointActivity.filterList(lowerCase2);
                return;
        }
    }
    public final String serialize(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            TypeAdapterRegistry gson = (TypeAdapterRegistry) this.target;
            // The writer takes the registry's factories and its null, HTML-escaping and
            // pretty-print settings, so output follows the registry configuration.
            JsonOutput jsonWriter = new JsonOutput(stringWriter, gson.factories, gson.serializeNulls, gson.htmlSafe, gson.prettyPrint);
            jsonWriter.writeValue(obj);
            jsonWriter.finish();
            // Flushing pushes any buffered output into the StringWriter before its text is read
            // below.
            jsonWriter.out.flush();
        } catch (IOException e) {
            // writing to a StringWriter does not fail
        }
        return stringWriter.toString();
    }
    /**
     * Incremental Delaunay insertion on a quad-edge mesh: locate the edge near the vertex, link
     * the vertex to every corner of the face around it, then flip edges that fail the in-circle
     * test. rot.rot is the same edge in the reverse direction.
     */
    public final void addTriangulationPoint(MeshVertex vertex) {
        DelaunayTriangulation triangulation = (DelaunayTriangulation) this.target;
        MapController locator = triangulation.locator;
        ArrayList edges = triangulation.edges;
        MeshEdge edge = locator.locateEdge(vertex);
        GeoPoint point = vertex.point;
        // If offsetTo from the new point to either endpoint of the located edge is negative,
        // nothing is inserted.
        if (point.offsetTo(edge.origin.point) < 0.0d) {
            return;
        }
        if (point.offsetTo(edge.dest().point) < 0.0d) {
            return;
        }
        Segment segment = triangulation.segment;
        segment.set(edge.origin.point, edge.dest().point);
        // a point lying on the located edge replaces that edge
        if (MapMath.distanceToSegment(point, segment.start, segment.end) < triangulation.tolerance) {
            // Deleting the edge merges its two triangles into one quadrilateral, so the loop below
            // links the new vertex to four corners instead of three.
            edge = edge.oPrev();
            triangulation.delete(edge.oNext);
        }
        // The first spoke runs from the located edge's origin to the new vertex. The loop
        // condition later compares against it to know when the walk around the face has come full
        // circle.
        MeshEdge startEdge = MeshEdge.makeEdge(edge.origin, vertex);
        edges.add(startEdge);
        MeshEdge.splice(startEdge, edge);
        MeshEdge base = startEdge;
        // Each pass adds one spoke from the next corner of the face to the new vertex and splices
        // it on both sides, until the face is fully fanned into triangles.
        do {
            MeshEdge baseSym = base.rot.rot;
            base = MeshEdge.makeEdge(edge.dest(), baseSym.origin);
            MeshEdge.splice(base, edge.lNext());
            MeshEdge.splice(base.rot.rot, baseSym);
            edges.add(base);
            edge = base.oPrev();
        } while (edge.lNext() != startEdge);
        // Walks the edges facing the new vertex. An edge is checked only when the neighbour across
        // it forms a proper triangle (previous.dest is right of edge).
        while (true) {
            MeshEdge previous = edge.oPrev();
            if (previous.dest().isRightOf(edge)) {
                MeshVertex origin = edge.origin;
                MeshVertex previousDest = previous.dest();
                MeshVertex dest = edge.dest();
                GeoPoint originPoint = origin.point;
                GeoPoint previousPoint = previousDest.point;
                GeoPoint destPoint = dest.point;
                // Coordinates are taken relative to the new point, which reduces the in-circle
                // determinant to 3x3.
                double px = point.x;
                double dx = originPoint.x - px;
                double py = point.y;
                double dy = originPoint.y - py;
                double dx2 = previousPoint.x - px;
                double dy2 = previousPoint.y - py;
                double dx3 = destPoint.x - px;
                double dy3 = destPoint.y - py;
                // in-circle test: flip the edge while the new point lies inside the circumcircle
                if ((dy3 * dy3 + dx3 * dx3) * (dx * dy2 - dx2 * dy)
                        + ((dy2 * dy2 + dx2 * dx2) * (dx3 * dy - dx * dy3) + (dy * dy + dx * dx) * (dx2 * dy3 - dx3 * dy2)) > 0.0d) {
                    // Flip: the edge is detached from both ends and reattached between the far
                    // corners, turning the diagonal of the quadrilateral. The step then moves back
                    // one edge so the newly exposed edges are checked too.
                    MeshEdge edgePrev = edge.oPrev();
                    MeshEdge symPrev = edge.rot.rot.oPrev();
                    MeshEdge.splice(edge, edgePrev);
                    MeshEdge.splice(edge.rot.rot, symPrev);
                    MeshEdge.splice(edge, edgePrev.lNext());
                    MeshEdge.splice(edge.rot.rot, symPrev.lNext());
                    edge.origin = edgePrev.dest();
                    MeshVertex symOrigin = symPrev.dest();
                    edge.rot.rot.origin = symOrigin;
                    edge = edge.oPrev();
                    continue;
                }
            }
            // Reaching startEdge means every edge around the new vertex passed the test, so the
            // mesh is Delaunay again.
            MeshEdge next = edge.oNext;
            if (next == startEdge) {
                return;
            }
            edge = next.oNext.rot.rot;
        }
    }
    @Override
    public final void logAnalyticsEvent(Bundle bundle) {
        AnalyticsBridge bridge = (AnalyticsBridge) ((AnalyticsEventLogger) this.target);
        bridge.getClass();
        if (!EventRules.excludedOrigins.contains("") && !EventRules.excludedEvents.contains("")) {
            FixedList reservedParams = EventRules.reservedParams;
            int size = reservedParams.size;
            // A bundle holding any reserved parameter key is dropped before logging.
            for (int i = 0; i < size; i++) {
                // bundles already holding one of these keys are not logged
                if (bundle.containsKey((String) reservedParams.get(i))) {
                    return;
                }
            }
            // The caller's bundle itself is modified, not a copy.
            bundle.putLong("", 1L);
            bridge.connector.logEvent("", "", bundle);
        }
    }
    /**
     * Inserts the vertices one at a time in list order through addTriangulationPoint, so target
     * must be the kind-18 triangulation.
     */
    public final void addAllPoints(ArrayList arrayList) {
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            addTriangulationPoint((MeshVertex) obj);
        }
    }
    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) {
        // Each message port handler is wrapped in its own BoundaryHolder.
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) BoundaryProxies.castTo(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        BoundaryHolder[] portHolders = new BoundaryHolder[ports.length];
        for (int i = 0; i < ports.length; i++) {
            BoundaryHolder portHolder = new BoundaryHolder((byte) 9, false);
            portHolder.value = (WebMessagePortBoundaryInterface) BoundaryProxies.castTo(WebMessagePortBoundaryInterface.class, ports[i]);
            portHolders[i] = portHolder;
        }
        MessagePayload payload = null;
        // When the payload feature is supported, type 0 is a string and type 1 an array buffer;
        // any other type leaves payload null and the message is ignored. Without the feature the
        // legacy data string is used.
        if (WebFeatureFlags.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryProxies.castTo(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type == 1) {
                    byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                    MessagePayload arrayPayload = new MessagePayload(0);
                    Objects.requireNonNull(asArrayBuffer);
                    arrayPayload.text = null;
                    // Only the array-buffer flag is set; the text stays null.
                    arrayPayload.isArrayBuffer = true;
                    payload = arrayPayload;
                }
            } else {
                payload = new MessagePayload(webMessagePayloadBoundaryInterface.getAsString());
            }
        } else {
            payload = new MessagePayload(webMessageBoundaryInterface.getData());
        }
        if (payload != null) {
            IsomorphicObjectBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) BoundaryProxies.castTo(JsReplyProxyBoundaryInterface.class, replyHandler);
            ReplyProxy peer = (ReplyProxy) replyProxy.getOrCreatePeer(new PeerFactory(replyProxy, (byte) 1));
            // target holds a holder whose value is the session service.
            JsSessionService sessionService = (JsSessionService) ((BoundaryHolder) this.target).value;
            boolean isArrayBuffer = payload.isArrayBuffer;
            if (!isArrayBuffer) {
                String str = payload.text;
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String string = jSONObject.getString("method");
                    // A missing "method", "data" or "adSessionId" key throws JSONException and
                    // ends in the error log below, not in an exception.
                    String string2 = jSONObject.getJSONObject("data").getString("adSessionId");
                    // "startSession" opens a session, "finishSession" finishes and removes a known
                    // one, and any other method or unknown session id is ignored.
                    if (string.equals("startSession")) {
                        sessionService.startSession(string2);
                        return;
                    } else {
                        if (string.equals("finishSession")) {
                            HashMap hashMap = sessionService.sessions;
                            AdSession adSession = (AdSession) hashMap.get(string2);
                            if (adSession != null) {
                                adSession.finish();
                                hashMap.remove(string2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    Logs.error("Error parsing JS message in JavaScriptSessionService.", e);
                    return;
                }
            }
            // Array-buffer payloads end here with an IllegalStateException instead of being
            // handled.
            String message = TextUtil.concat(new StringBuilder("Wrong data accessor type detected. "),
                    isArrayBuffer ? !isArrayBuffer ? "Unknown" : "ArrayBuffer" : "String", " expected, but got String");
            throw new IllegalStateException(message);
        }
    }
}
