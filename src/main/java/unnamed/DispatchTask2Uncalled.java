/*
 * A task whose kind selects one of many jobs in run, each reading its inputs from primary,
 * secondary and extra cast to the types that kind expects. The largest jobs, kind 27 through
 * buildLevelContours for the TIN screen and kind 12 for the elevation profile screen, pick contour
 * levels from the range of the elevations. They then triangulate the points into a Delaunay
 * subdivision, cut its edges at each level, and store each contour with a label and a colour in a
 * temporary table, reporting progress on the UI thread. Several kinds handle the result of a place
 * search: coordinates move a map or set a target, and a failed search falls back to a second
 * look-up task when geocoding was purchased. The remaining kinds forward listener results,
 * subscriptions, camera outputs, surface requests and font loading.
 */
package unnamed;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.CoordinateArrays;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;
import org.locationtech.jts.triangulate.IncrementalDelaunayTriangulator;
import org.locationtech.jts.triangulate.quadedge.QuadEdgeSubdivision;
import java.util.Objects;
import android.net.Uri;
import android.util.Size;
import android.widget.Toast;
import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.DTM3DViewActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GpsActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.TargetCompass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Kinds of DispatchTask2 that no caller posts (contour levels, WMS and route look-ups, file imports,
 * surface and listener plumbing), with their helpers and constructors, kept here as they were; not in
 * the build.
 */
final class DispatchTask2Uncalled {
    /**
     * Chooses the run branch. The constructors set 9, 10 or a byte given by the caller.
     */
    public byte kind;
    /**
     * primary, secondary and extra hold different types for each kind, so each field must hold
     * what that kind's branch casts it to.
     */
    public Object primary;
    public Object secondary;
    public Object extra;

    /**
     * Kind 27 builds the contours of the TIN screen. primary is the TINActivity, secondary the
     * point list and extra the elevations, which must not be empty because get(0) seeds min and
     * max. contourMode decides the levels in savedCoords and the count in minLevelCount. Each
     * level's contour lines are then stored in the linear database, and ContourDoneTask receives 1
     * on success or 0 when a custom level lies outside the range.
     */
    private final void buildLevelContours() {
        TINActivity activity = (TINActivity) this.primary;
        ArrayList points = (ArrayList) this.secondary;
        ArrayList<Double> elevations = (ArrayList) this.extra;
        ActivityLog log = TINActivity.markerIcon;
        // Stays 0 unless the labelled block runs to its end, so the early break reports a failure.
        int finished = 0;
        // Two passes find the lowest and highest elevation. These bound every level and the
        // gradient colour.
        double min = (double) elevations.get(0);
        for (int i = 0; i < elevations.size(); i++) {
            if (min > ((double) elevations.get(i))) {
                min = (double) elevations.get(i);
            }
        }
        double max = (double) elevations.get(0);
        for (int i = 0; i < elevations.size(); i++) {
            if (max < ((double) elevations.get(i))) {
                max = (double) elevations.get(i);
            }
        }
        int i2;
        double interval;
        if (activity.contourMode.equals("levelModeAuto")) {
            // Auto mode raises minLevelCount by one before using it, and the levels start at min
            // with the step (max - min) / count, so max itself is never a level. Example: min 100,
            // max 200 and count 4 raised to 5 give 100, 120, 140, 160, 180.
            activity.minLevelCount++;
            double increment = (max - min) / ((double) activity.minLevelCount);
            activity.savedCoords = new double[activity.minLevelCount];
            for (i2 = 0; i2 < activity.minLevelCount; i2++) {
                activity.savedCoords[i2] = min + (((double) i2) * increment);
            }
        }
        levels:
        {
            if (activity.contourMode.equals("levelModeCustom")) {
                interval = activity.customInterval;
                // A custom level outside the elevation range produces no contours.
                if (!(interval > min && interval < max)) {
                    break levels;
                }
                // A custom level inside the range becomes the only level.
                activity.minLevelCount = 1;
                activity.savedCoords = new double[activity.minLevelCount];
                activity.savedCoords[0] = interval;
            }
            if (activity.contourMode.equals("levelInterval")) {
                interval = activity.fixedInterval;
                // The start is min rounded toward zero to a multiple of the interval. For negative
                // elevations it lies above min: -103 with interval 25 gives -100.
                double startSnapped = ((double) ((int) (min / interval))) * interval;
                // The level count is the number of whole steps between the snapped minimum and the
                // truncated maximum, rounded to absorb floating error, plus one. Example: min 103, max 187,
                // interval 25 gives start 100, end 175, 4 levels: 100, 125, 150, 175.
                activity.minLevelCount = (int) Math.round(((((double) ((int) (max / interval))) * interval) - startSnapped) / interval) + 1;
                // The levels run from the snapped start in steps of fixedInterval.
                activity.savedCoords = new double[activity.minLevelCount];
                for (i2 = 0; i2 < activity.minLevelCount; i2++) {
                    activity.savedCoords[i2] = startSnapped + (((double) i2) * activity.fixedInterval);
                }
            }
            // Duplicate points are removed before triangulating. Their envelope bounds the
            // subdivision, which uses tolerance 0.0.
            CoordinateList deduper = DelaunayTriangulationBuilder.unique(CoordinateArrays.toCoordinateArray(points));
            Envelope envelope = DelaunayTriangulationBuilder.envelope(deduper);
            List collectSegments = DelaunayTriangulationBuilder.toVertices(deduper);
            QuadEdgeSubdivision triangulation = new QuadEdgeSubdivision(envelope, 0.0);
            new IncrementalDelaunayTriangulator(triangulation).insertSites(collectSegments);
            // getPrimaryEdges(false) gives each edge once and leaves out the edges that touch the
            // subdivision's frame. The triangulation is built once, and every level reuses these
            // edges.
            ArrayList arrayList = (ArrayList) triangulation.getPrimaryEdges(false);
            int count = 0;
            for (double level : activity.savedCoords) {
                count++;
                // The whole-number percentage of levels reached, sent to the UI thread before the
                // level is processed. Example: the 2nd of 4 levels gives 50.
                int percentage = (count * 100) / activity.savedCoords.length;
                activity.runOnUiThread(new ProgressUpdate(activity, percentage, (byte) 2));
                // Segments crossing this level become paths. These are wrapped with the screen's
                // geometry factory, and each part is handed to a collecting handler whose results
                // are stored below.
                ArrayList<ContourGrid> segmentPaths = KmlUtils.splitSegmentsAtLevel(arrayList, level);
                GeometryFactory mapProjection = activity.surfaceBuilder;
                ContourGrid[] arraySegmentPaths = (ContourGrid[]) segmentPaths.toArray(new ContourGrid[0]);
                yd1 geometries = ExpressionOps.wrap(new je2(arraySegmentPaths, mapProjection));
                DxfContext contextPaths = new DxfContext((byte) 19);
                for (int iRole = 0; iRole < geometries.E(); iRole++) {
                    geometries.z(iRole).c(new MultiRoleHandler2(contextPaths, (byte) 18));
                }
                Iterator<ContourGrid> it = contextPaths.collect().iterator();
                while (it.hasNext()) {
                    ContourGrid geode = it.next();
                    if (activity.gradientEnabled) {
                        // The colour is an RGB string: a gradient chosen by where the level lies
                        // between min and max, or one fixed colour when the gradient is off.
                        activity.lastFileName = CoordinateFormatter.formatGradientColor(level, min, max);
                    } else {
                        activity.lastFileName = "255,0,0";
                    }
                    // Each collected geometry gets a label from the cache holder, and that label
                    // is stored with the level and the colour.
                    String geodeId = activity.cacheHolder.labelFor(geode);
                    // The unit suffix only labels the level; the number itself is the same in both
                    // branches.
                    if (AppSettings3.elevationMetric) {
                        activity.linearDatabase.insertContourTemp(geodeId, level + " m", activity.lastFileName);
                    } else {
                        activity.linearDatabase.insertContourTemp(geodeId, level + " ft", activity.lastFileName);
                    }
                }
            }
            finished = 1;
        }
        // Posted whether or not contours were built, so the screen always learns the outcome.
        activity.runOnUiThread(new ContourDoneTask(activity, finished));
    }

    public final void run() {
        switch (this.kind) {
            // Kind 0: when an error is present it goes to onError and the requests are not
            // delivered. Otherwise onLoaded receives them.
            case (byte) 0:
                Throwable error = (Throwable) this.primary;
                ListenerHolder listenerHolder = (ListenerHolder) this.secondary;
                List requests = (List) this.extra;
                if (error != null) {
                    listenerHolder.listener.onError(error);
                    return;
                } else {
                    listenerHolder.listener.onLoaded(requests);
                    return;
                }
            case (byte) 1:
                Subscriber listenerCollection = (Subscriber) this.primary;
                Request listener = (Request) this.secondary;
                Options addListenerRequest = (Options) this.extra;
                // Kind 1 subscribes with the options under the key that RequestMapper derives from
                // the request. Kind 2 binds such a key to a cardinality.
                listenerCollection.subscribe(RequestMapper.toKey(listener), addListenerRequest);
                return;
            case (byte) 2:
                Subscriber addListenerRequest2 = (Subscriber) this.primary;
                Request hasListenerForRequest = (Request) this.secondary;
                Cardinality listenerStates = (Cardinality) this.extra;
                addListenerRequest2.bind(RequestMapper.toKey(hasListenerForRequest), listenerStates);
                return;
            case (byte) 3:
                // Kind 3 looks for the first camera context whose key equals cameraName and hands
                // the result to its sink. No match, a null sink, or an IllegalArgumentException on
                // the way drops the result.
                ArrayList cameraOrNull = (ArrayList) this.primary;
                ResultSink outputResult = (ResultSink) this.secondary;
                String cameraName = (String) this.extra;
                CameraContext cameraOrNull2 = null;
                try {
                    int size = cameraOrNull.size();
                    int index = 0;
                    while (index < size) {
                        CameraContext containsCamera = (CameraContext) cameraOrNull.get(index);
                        index++;
                        if (Objects.equals(containsCamera.getKey(), cameraName)) {
                            cameraOrNull2 = containsCamera;
                            break;
                        }
                    }
                    if (cameraOrNull2 != null) {
                        ResponseSink outputSink = cameraOrNull2.getSink();
                        if (outputSink != null) {
                            outputSink.deliver(outputResult);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    return;
                }
            case (byte) 4:
                // Kind 4 handles a place-search result on the compass map, and the loading dialog
                // is dismissed first in every case.
                CompassMap hostnameOrNull = (CompassMap) this.primary;
                double[] coorOrNull = (double[]) this.secondary;
                String objectOrNull = (String) this.extra;
                boolean bearingAscending2 = CompassMap.applyDeclination;
                hostnameOrNull.dismissLoadingDialog();
                // Both coordinates at -9999.0 mean the search failed. With geocoding purchased, a
                // ReverseGeocodeTask retries on the screen's executor with the query text;
                // otherwise a short toast reports the failure.
                if (coorOrNull[0] == -9999.0 && coorOrNull[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            hostnameOrNull.showProgress(hostnameOrNull.getString(R.string.searching_location));
                            hostnameOrNull.executor.execute(new ReverseGeocodeTask(hostnameOrNull, objectOrNull, (byte) 3));
                            return;
                        } catch (Exception ex) {
                            // An exception while showing progress or submitting the task is shown
                            // in an error dialog instead.
                            hostnameOrNull.showErrorDialog("Error: " + ex);
                            return;
                        }
                    }
                    Toast.makeText(hostnameOrNull.getApplicationContext(), hostnameOrNull.getString(R.string.address_failed), 0).show();
                    return;
                } else if (hostnameOrNull.positionKey.equals("target")) {
                    if (coorOrNull[0] != 0.0 && coorOrNull[1] != 0.0) {
                        hostnameOrNull.targetLat = coorOrNull[0];
                        hostnameOrNull.targetLng = coorOrNull[1];
                        hostnameOrNull.setTargetMarker(hostnameOrNull.targetLat, hostnameOrNull.targetLng);
                        hostnameOrNull.updateBearingLine(hostnameOrNull.posLat, hostnameOrNull.posLng, hostnameOrNull.targetLat, hostnameOrNull.targetLng);
                        return;
                    }
                    return;
                } else if (coorOrNull[0] != 0.0 && coorOrNull[1] != 0.0) {
                    hostnameOrNull.moveToLocation(coorOrNull[0], coorOrNull[1]);
                    return;
                } else {
                    return;
                }
            case (byte) 5:
                // Kind 5 reads a config from the two strings, then posts the outcome to the UI
                // thread: the result to a TaskRunnable, or any exception to an ErrorReportTask.
                CompassMap section = (CompassMap) this.primary;
                String postDto = (String) this.secondary;
                String response = (String) this.extra;
                boolean bearingAscending = CompassMap.applyDeclination;
                try {
                    section.runOnUiThread(new TaskRunnable(section, ConfigReader.readConfig(section.getApplicationContext(), postDto, response), (byte) 15));
                    return;
                } catch (Exception error2) {
                    section.runOnUiThread(new ErrorReportTask(section, error2, (byte) 0));
                    return;
                }
            case (byte) 8:
                // Kinds 8 and 11 run secondary when the owner is ready and extra otherwise.
                if (((SurfaceOwnerA) this.primary).ready) {
                    ((Runnable) this.secondary).run();
                    return;
                } else {
                    ((Runnable) this.extra).run();
                    return;
                }
            case (byte) 9:
                // Kinds 9 and 10 register the request with the owner's delegate and report success
                // with null. A RuntimeException from register goes to onFailure instead.
                SurfaceOwnerA cloneables = (SurfaceOwnerA) this.primary;
                ev0 cloneableOrNull = (ev0) this.secondary;
                Map map = Collections.EMPTY_MAP;
                ResultCallback10 callback = (ResultCallback10) this.extra;
                try {
                    cloneables.delegate.register(cloneableOrNull);
                    callback.onSuccess(null);
                    return;
                } catch (RuntimeException ex) {
                    callback.onFailure(ex);
                    return;
                }
            case (byte) 10:
                SurfaceOwnerB readMetaData = (SurfaceOwnerB) this.primary;
                ev0 readMetaData2 = (ev0) this.secondary;
                Map map2 = Collections.EMPTY_MAP;
                ResultCallback10 callback2 = (ResultCallback10) this.extra;
                try {
                    readMetaData.delegate.register(readMetaData2);
                    callback2.onSuccess(null);
                    return;
                } catch (RuntimeException ex) {
                    callback2.onFailure(ex);
                    return;
                }
            case (byte) 11:
                if (((SurfaceOwnerB) this.primary).ready) {
                    ((Runnable) this.secondary).run();
                    return;
                } else {
                    ((Runnable) this.extra).run();
                    return;
                }
            case (byte) 12:
                // Kind 12 is the elevation profile counterpart of buildLevelContours. lastQuery
                // selects the mode, pointIndex and elevationValues hold the count and the levels,
                // noDataValue holds the custom level and gradientThreshold the step. Its fixed
                // colour differs, and progress goes through DispatchRunnable kind 3.
                ElevationProfileActivity floatValueOrNull = (ElevationProfileActivity) this.primary;
                ArrayList text = (ArrayList) this.secondary;
                ArrayList averages = (ArrayList) this.extra;
                ActivityLog bearingDescending = ElevationProfileActivity.markerIcon;
                // As in buildLevelContours, finished stays 0 when the custom level lies outside
                // the range.
                int finished = 0;
                double min = ((Double) averages.get(0)).doubleValue();
                for (int k = 0; k < averages.size(); k++) {
                    if (min > ((Double) averages.get(k)).doubleValue()) {
                        min = ((Double) averages.get(k)).doubleValue();
                    }
                }
                double max = ((Double) averages.get(0)).doubleValue();
                for (int k2 = 0; k2 < averages.size(); k2++) {
                    if (max < ((Double) averages.get(k2)).doubleValue()) {
                        max = ((Double) averages.get(k2)).doubleValue();
                    }
                }
                int k3;
                if (floatValueOrNull.lastQuery.equals("levelModeAuto")) {
                    // As in buildLevelContours, auto mode raises the count by one, and the levels
                    // start at min with the step (max - min) / count.
                    floatValueOrNull.pointIndex++;
                    double increment2 = (max - min) / ((double) floatValueOrNull.pointIndex);
                    floatValueOrNull.elevationValues = new double[floatValueOrNull.pointIndex];
                    for (k3 = 0; k3 < floatValueOrNull.pointIndex; k3++) {
                        floatValueOrNull.elevationValues[k3] = min + (((double) k3) * increment2);
                    }
                }
                levels:
                {
                    if (floatValueOrNull.lastQuery.equals("levelModeCustom")) {
                        double customLevel = floatValueOrNull.noDataValue;
                        // A custom level outside the elevation range produces no contours.
                        if (!(customLevel > min && customLevel < max)) {
                            break levels;
                        }
                        floatValueOrNull.pointIndex = 1;
                        floatValueOrNull.elevationValues = new double[floatValueOrNull.pointIndex];
                        floatValueOrNull.elevationValues[0] = customLevel;
                    }
                    // The same truncate-and-round step count as in buildLevelContours. Example:
                    // min 103, max 187, step 25 gives 100, 125, 150, 175.
                    if (floatValueOrNull.lastQuery.equals("levelInterval")) {
                        double levelStep = floatValueOrNull.gradientThreshold;
                        double startSnapped2 = ((double) ((int) (min / levelStep))) * levelStep;
                        floatValueOrNull.pointIndex = (int) Math.round(((((double) ((int) (max / levelStep))) * levelStep) - startSnapped2) / levelStep) + 1;
                        floatValueOrNull.elevationValues = new double[floatValueOrNull.pointIndex];
                        for (k3 = 0; k3 < floatValueOrNull.pointIndex; k3++) {
                            floatValueOrNull.elevationValues[k3] = startSnapped2 + (((double) k3) * floatValueOrNull.gradientThreshold);
                        }
                    }
                    CoordinateList deduper3 = DelaunayTriangulationBuilder.unique(CoordinateArrays.toCoordinateArray(text));
                    Envelope environment = DelaunayTriangulationBuilder.envelope(deduper3);
                    List contours = DelaunayTriangulationBuilder.toVertices(deduper3);
                    QuadEdgeSubdivision delaunay = new QuadEdgeSubdivision(environment, 0.0);
                    new IncrementalDelaunayTriangulator(delaunay).insertSites(contours);
                    // The primary edges without the frame edges, built once and shared by every
                    // level.
                    ArrayList segments = (ArrayList) delaunay.getPrimaryEdges(false);
                    int count2 = 0;
                    for (double level : floatValueOrNull.elevationValues) {
                        count2++;
                        // The progress percentage is posted before each level. Example: level 3 of
                        // 6 gives 50.
                        floatValueOrNull.runOnUiThread(new DispatchRunnable(floatValueOrNull, (count2 * 100) / floatValueOrNull.elevationValues.length, (byte) 3));
                        ArrayList<ContourGrid> pathsAtLevel = KmlUtils.splitSegmentsAtLevel(segments, level);
                        GeometryFactory multiLineString = floatValueOrNull.geometryFactory;
                        ContourGrid[] paths = (ContourGrid[]) pathsAtLevel.toArray(new ContourGrid[0]);
                        yd1 mline = ExpressionOps.wrap(new je2(paths, multiLineString));
                        DxfContext dxfManager = new DxfContext((byte) 19);
                        for (int i2 = 0; i2 < mline.E(); i2++) {
                            mline.z(i2).c(new MultiRoleHandler2(dxfManager, (byte) 18));
                        }
                        Iterator it2 = dxfManager.collect().iterator();
                        while (it2.hasNext()) {
                            ContourGrid g = (ContourGrid) it2.next();
                            String color;
                            if (floatValueOrNull.gradientEnabled) {
                                color = CoordinateFormatter.formatGradientColor(level, min, max);
                            } else {
                                color = "0,254,254";
                            }
                            String uuid = floatValueOrNull.dataHelper.labelFor(g);
                            if (AppSettings3.elevationMetric) {
                                floatValueOrNull.mainDatabase.insertContourTemp(uuid, level + " m", color);
                            } else {
                                floatValueOrNull.mainDatabase.insertContourTemp(uuid, level + " ft", color);
                            }
                        }
                    }
                    finished = 1;
                }
                // Always posted: 1 when every level was processed, 0 when the custom level was out
                // of range.
                floatValueOrNull.runOnUiThread(new ElevationDoneTask(floatValueOrNull, finished));
                return;
            case (byte) 14:
                // Kind 14 loads an emoji font. The provider's font state takes the executor under
                // its lock before loading starts, so the load can use it. Any failure, including a
                // missing provider, is reported to charClass and shuts the executor down.
                EmojiInitTask emojiInitTask = (EmojiInitTask) this.primary;
                CharClass charClass = (CharClass) this.secondary;
                ThreadPoolExecutor executorService = (ThreadPoolExecutor) this.extra;
                try {
                    OnBackPressedCallbackBase fontProvider = FormatUtil.fetchProvider(emojiInitTask.context);
                    if (fontProvider == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontState state = (FontState) ((FontCallback) fontProvider.holder);
                    synchronized (state.lock) {
                        state.executor = executorService;
                    }
                    ((FontCallback) fontProvider.holder).load(new FontLoadTask(charClass, executorService));
                    return;
                } catch (Throwable th) {
                    charClass.fail(th);
                    executorService.shutdown();
                    return;
                }
            case (byte) 16:
                // Kind 16 handles a place-search result on the gridding screen. A failure is
                // handled as in kind 4, with a GeocodeTask on the background executor. Otherwise
                // the camera moves to the coordinates, with no check for zero.
                GriddingActivity rootLayout = (GriddingActivity) this.primary;
                double[] valueIndex = (double[]) this.secondary;
                String textGroupName = (String) this.extra;
                ActivityLog griddingIcon = GriddingActivity.markerIcon;
                rootLayout.dismissLoadingDialog();
                if (valueIndex[0] == -9999.0 && valueIndex[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            rootLayout.showWaitDialog(rootLayout.getString(R.string.searching_location));
                            rootLayout.backgroundExecutor.execute(new GeocodeTask(rootLayout, textGroupName, (byte) 4));
                            return;
                        } catch (Exception ex) {
                            rootLayout.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    StringFormatter.showToast(rootLayout, R.string.address_failed, rootLayout, 0);
                    return;
                }
                rootLayout.moveCamera(valueIndex[0], valueIndex[1]);
                return;
            case (byte) 17:
                ((ImageAnalysisUseCase) this.primary).analyze((Executor) this.secondary, (CoroutineScopeUtils) this.extra);
                return;
            case (byte) 18:
                // Kind 18 is the KML screen version. The retry gets its own single-thread
                // executor, which is shut down right after submitting; shutdown still lets the
                // submitted task finish.
                KMLActivity storageDao = (KMLActivity) this.primary;
                double[] xOrNull = (double[]) this.secondary;
                String textGroupNameOrNull = (String) this.extra;
                int storageDao2 = KMLActivity.initialZero;
                storageDao.dismissAlert();
                if (xOrNull[0] == -9999.0 && xOrNull[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            storageDao.showProgress(storageDao.getString(R.string.searching_location));
                            ExecutorService kmlGeocodeExecutor = Executors.newSingleThreadExecutor();
                            kmlGeocodeExecutor.execute(new KmlGeocodeTask(storageDao, textGroupNameOrNull, (byte) 1));
                            kmlGeocodeExecutor.shutdown();
                            return;
                        } catch (Exception ex) {
                            storageDao.showMessage("Error: " + ex);
                            return;
                        }
                    }
                    Toast.makeText(storageDao, storageDao.getString(R.string.address_failed), 0).show();
                    return;
                }
                storageDao.moveToLocation(xOrNull[0], xOrNull[1]);
                return;
            case (byte) 22:
                // Kind 22 is the GPS map screen version. It retries on the screen's executor and
                // reports a failure with a toast on the application context.
                MapsGpsActivity coordState = (MapsGpsActivity) this.primary;
                double[] heightFunction = (double[]) this.secondary;
                String errorString = (String) this.extra;
                ActivityLog instance2 = MapsGpsActivity.activeInstance;
                coordState.dismissAlert();
                if (heightFunction[0] == -9999.0 && heightFunction[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            coordState.showProgress(coordState.getString(R.string.searching_location));
                            coordState.executor.execute(new MapBackgroundTask(coordState, errorString, (byte) 5));
                            return;
                        } catch (Exception ex) {
                            coordState.showMessageDialog("Error: " + ex);
                            return;
                        }
                    }
                    DialogUtils.showToast(coordState, R.string.address_failed, coordState.getApplicationContext(), 0);
                    return;
                }
                coordState.moveCameraTo(heightFunction[0], heightFunction[1]);
                return;
            case (byte) 25:
                ((HandlerHolder) this.primary).dispatch((FrameRequest) this.secondary, (Map.Entry) this.extra);
                return;
            case (byte) 26:
                // Kind 26 passes a surface request to the surface view implementation after
                // resetting it.
                SurfaceRequestHandler groups = (SurfaceRequestHandler) this.primary;
                SurfaceRequestData data = (SurfaceRequestData) this.secondary;
                SurfaceCallback section2 = (SurfaceCallback) this.extra;
                SurfaceImpl mutex = groups.impl;
                mutex.reset();
                // If the implementation was released, the flag is cleared and the request is
                // completed at once with null, without being stored.
                if (mutex.released) {
                    mutex.released = false;
                    data.markComplete();
                    data.completer.complete(null);
                    return;
                }
                // Otherwise the request, its callback and its size are kept, and the surface is
                // marked not ready. When isReady reports false, the surface holder is fixed to the
                // requested width and height and completion waits for the new surface.
                mutex.pendingRequest = data;
                mutex.pendingCallback = section2;
                Size first = data.size;
                mutex.resolution = first;
                mutex.surfaceReady = false;
                if (!mutex.isReady()) {
                    AtomicFlags.debug("SurfaceViewImpl", "Wait for new Surface creation.");
                    mutex.viewHolder.surfaceView.getHolder().setFixedSize(first.getWidth(), first.getHeight());
                    return;
                }
                return;
            case (byte) 27:
                buildLevelContours();
                return;
            default:
                // Any other kind handles the target compass result. A failure is handled as in
                // kind 4, with a TargetGeocodeTask on a one-shot executor.
                TargetCompass bearingDescending2 = (TargetCompass) this.primary;
                double[] coorOrNull2 = (double[]) this.secondary;
                String objectOrNull2 = (String) this.extra;
                float[] array = TargetCompass.rotationMatrix;
                bearingDescending2.dismissProgress();
                if (coorOrNull2[0] == -9999.0 && coorOrNull2[1] == -9999.0) {
                    if (AppSettings3.geocodingPurchased) {
                        try {
                            bearingDescending2.showProgress(bearingDescending2.getString(R.string.searching_location));
                            ExecutorService targetGeocodeExecutor = Executors.newSingleThreadExecutor();
                            targetGeocodeExecutor.execute(new TargetGeocodeTask(bearingDescending2, objectOrNull2, (byte) 1));
                            targetGeocodeExecutor.shutdown();
                            return;
                        } catch (Exception ex) {
                            bearingDescending2.showError("Error: " + ex);
                            return;
                        }
                    }
                    Toast.makeText(bearingDescending2, bearingDescending2.getString(R.string.address_failed), 0).show();
                    return;
                }
                // With no zero check here, any pair other than the failure pair becomes the new
                // target, named from notesText, and the search azimuth is turned off.
                bearingDescending2.changeTargetState = true;
                bearingDescending2.useSearchAzimuth = false;
                bearingDescending2.targetName = bearingDescending2.notesText;
                bearingDescending2.targetLatitude = coorOrNull2[0];
                bearingDescending2.targetLongitude = coorOrNull2[1];
                return;
        }
    }

    /**
     * Fixes kind 9, so run registers the request with surfaceOwnerA's delegate and reports to
     * resultCallback10.
     */
    public DispatchTask2Uncalled(SurfaceOwnerA surfaceOwnerA, ev0 request, ResultCallback10 resultCallback10) {
        this.kind = (byte) 9;
        Map map = Collections.EMPTY_MAP;
        this.primary = surfaceOwnerA;
        this.secondary = request;
        this.extra = resultCallback10;
    }

    /**
     * Fixes kind 10: the same job as kind 9, with SurfaceOwnerB.
     */
    public DispatchTask2Uncalled(SurfaceOwnerB surfaceOwnerB, ev0 request, ResultCallback10 resultCallback10) {
        this.kind = (byte) 10;
        Map map = Collections.EMPTY_MAP;
        this.primary = surfaceOwnerB;
        this.secondary = request;
        this.extra = resultCallback10;
    }

    /**
     * b becomes the kind. For kind 1, obj must be Options and run subscribes. For kind 2, obj must
     * be a Cardinality and run binds. requestMapper isn't kept, because run calls
     * RequestMapper.toKey statically.
     */
    public DispatchTask2Uncalled(Subscriber subscriber, RequestMapper requestMapper, Request request, Object obj, byte b) {
        this.kind = b;
        this.primary = subscriber;
        this.secondary = request;
        this.extra = obj;
    }
}
