/*
 * Listens for the map camera settling and for a native ad finishing loading, and writes the
 * results into the OverlayActivity it was given. On each camera idle it forwards the event to the
 * point cluster, copies the camera target into the activity's latitude and longitude, and shows
 * them in the format chosen by AppSettings3.coordinatesType. It then runs each edit or measure
 * tool whose flag is set against the new centre. While a shape is being drawn, it also previews
 * the shape with the centre as a provisional last vertex. All the state it reads and writes lives
 * on the activity and in AppSettings3.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;

import info.evdeza.utmgeomap.OverlayActivity;

import java.util.Stack;

/**
 * Refreshes the coordinate display and the active edit tools of an
 * {@link OverlayActivity}.
 */
public final class OverlayUpdater
        implements
        GoogleMap.OnCameraIdleListener,
        NativeAd.OnNativeAdLoadedListener {
    /**
     * The parent activity.
     */
    public final OverlayActivity activity;

    /**
     * Creates an updater for the given activity.
     *
     * @param activity The activity whose views and tools are updated.
     */
    public OverlayUpdater(OverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraIdle() {
        final OverlayActivity overlay = this.activity;

        // The activity's vertex stack is fetched once here, and the preview at the end pushes to
        // it and pops from it.
        final Stack STACK = overlay.pointStack;
        overlay.pointCluster.onCameraIdle();
        // These two fields are the current map centre that every tool below and the drawing
        // preview use.
        overlay.latitude = overlay.mapController.getCameraPosition().target.latitude;
        overlay.longitude = overlay.mapController.getCameraPosition().target.longitude;

        if (AppSettings3.showCoordinates) {
            if (AppSettings3.showCoordinates) {
                String[] jj;
                String StrCoord;
                // a coordinate text that cannot be split leaves the display unchanged
                switch (AppSettings3.coordinatesType) {
                    // Format 0 shows each axis as a rounded decimal number: latitude goes in
                    // txtPosition and longitude in txtPixels.
                    case 0:
                        overlay.txtPosition.setText(String.valueOf(CoordinateFormatter.roundCoordinate(overlay.latitude)));
                        overlay.txtPixels.setText(String.valueOf(CoordinateFormatter.roundCoordinate(overlay.longitude)));
                        break;
                    case 1:
                        try {
                            String str = CoordinateFormatter.toDms(overlay.latitude, overlay.longitude);
                            // The split expects a space, pipe, space separator; the latitude part
                            // goes to txtPosition and the longitude part to txtPixels.
                            jj = str.split(" \\| ");
                            overlay.txtPosition.setText(jj[0]);
                            overlay.txtPixels.setText(jj[1]);
                        } catch (Exception ignored) {
                        }
                        break;
                    case 2:
                        try {
                            StrCoord = CoordinateFormatter.toDdm(overlay.latitude, overlay.longitude);
                            jj = StrCoord.split(" \\| ");
                            overlay.txtPosition.setText(jj[0]);
                            overlay.txtPixels.setText(jj[1]);
                        } catch (Exception ignored) {
                        }
                        break;
                    case 3:
                        try {
                            StrCoord = CoordinateFormatter.formatUtm(overlay.latitude, overlay.longitude);
                            // The UTM text is split on single spaces; the third and first tokens
                            // are joined for txtPosition and the second fills txtPixels, so text
                            // with fewer than three tokens throws before either view changes.
                            jj = StrCoord.split(" ");
                            overlay.txtPosition.setText(jj[2] + " " + jj[0]);
                            overlay.txtPixels.setText(jj[1]);
                        } catch (Exception ignored) {
                        }
                        break;
                    case 4:
                        try {
                            StrCoord = CoordinateFormatter.formatMgrs(overlay.latitude, overlay.longitude);
                            jj = StrCoord.split(" ");
                            // The MGRS text needs at least four space-separated tokens: the first
                            // two are joined with no gap and then, after a space, the third, all
                            // shown in txtPosition, while the fourth goes to txtPixels.
                            overlay.txtPosition.setText(jj[0] + jj[1] + " " + jj[2]);
                            overlay.txtPixels.setText(jj[3]);
                        } catch (Exception ignored) {
                        }
                        break;
                    case 5:
                        try {
                            StrCoord = overlay.formatCoordinate(overlay.latitude, overlay.longitude);
                            jj = StrCoord.split(" ");
                            overlay.txtPosition.setText(jj[0]);
                            overlay.txtPixels.setText(jj[1]);
                        } catch (Exception ignored) {
                        }
                        break;
                }
            }
        }

        // The tool flags are checked one by one, so when several are set, each tool calls
        // clearMeasureLayers again before doing its own work with the new centre.
        if (overlay.autoSaveEnabled) {
            overlay.clearMeasureLayers();
            overlay.moveFeaturesByBearing(overlay.currentMoveID3D,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        if (overlay.elevationVisible) {
            overlay.clearMeasureLayers();
            overlay.measureDistanceToFeatures(overlay.currentMoveID3D,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        if (overlay.hasKmlData) {
            overlay.clearMeasureLayers();
            // This tool is keyed by shapeType, while the tools around it take currentMoveID3D.
            overlay.measureDistanceToKml(overlay.shapeType,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        if (overlay.isRotateObject3D2) {
            overlay.clearMeasureLayers();
            overlay.loadNearbyFeatures(overlay.currentMoveID3D,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        if (overlay.contourModeActive) {
            overlay.clearMeasureLayers();
            overlay.translateFeatures(overlay.currentMoveID3D,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        if (overlay.filled) {
            overlay.clearMeasureLayers();
            overlay.loadNearestFeature(overlay.currentMoveID3D,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        if (overlay.circleOverlayActive) {
            overlay.clearMeasureLayers();
            overlay.offsetFeature(overlay.movingGeometry,
                    new LatLng(overlay.latitude, overlay.longitude));
        }

        // temporarily add the current position to redraw the shape
        if (overlay.allowDrawing
                && STACK.size() > 0) {
            // Pushing the centre makes the stack hold the placed vertices plus one provisional
            // vertex, so the redraw calls below draw the shape as if the user had tapped at the
            // centre.
            STACK.push(new Coordinate(
                    overlay.latitude,
                    overlay.longitude));

            if (overlay.geometryType.equals("POLYGON")) {
                // Two entries means one placed vertex plus the centre; that case goes to
                // saveVertexSequence rather than to the spline or trace drawing.
                if (STACK.size() == 2) {
                    overlay.saveVertexSequence();
                } else if (overlay.isSpline) {
                    overlay.createSplineContour();
                } else {
                    overlay.drawTrace();
                }
            } else {
                if (overlay.isSpline) {
                    overlay.saveSplineShape();
                } else {
                    overlay.saveAndRedrawVertices();
                }
            }

            if (AppSettings3.showSegmentLength) {
                // iconLayer is cleared before the new labels are added; each Coordinate's x
                // carries latitude and its y longitude, matching the push above.
                overlay.iconLayer.clearItems();
                // last but one to last
                overlay.addSegmentLengthLabel(
                        new LatLng(
                                ((Coordinate) STACK.get(STACK.size() - 2)).x,
                                ((Coordinate) STACK.get(STACK.size() - 2)).y
                        ),
                        new LatLng(
                                ((Coordinate) STACK.get(STACK.size() - 1)).x,
                                ((Coordinate) STACK.get(STACK.size() - 1)).y
                        ),
                        false
                );
                // A polygon also gets a label on its closing edge, running from the first stack
                // entry to the provisional centre.
                if (overlay.geometryType
                        .equalsIgnoreCase("POLYGON")) {
                    // last to start
                    overlay.addSegmentLengthLabel(
                            new LatLng(
                                    ((Coordinate) STACK.get(0)).x,
                                    ((Coordinate) STACK.get(0)).y
                            ),
                            new LatLng(
                                    ((Coordinate) STACK.get(STACK.size() - 1)).x,
                                    ((Coordinate) STACK.get(STACK.size() - 1)).y
                            ),
                            false
                    );
                }
            }

            // Popping removes the provisional centre so the stack again holds only placed
            // vertices; without it, each camera idle would leave an extra vertex behind.
            STACK.pop();
        }
    }

    @Override
    public final void onNativeAdLoaded(
            final NativeAd nativeAd
    ) {
        // The loaded ad is stored in the activity's dialogData field, and nothing else is done
        // with it here.
        this.activity.dialogData = nativeAd;
    }
}
