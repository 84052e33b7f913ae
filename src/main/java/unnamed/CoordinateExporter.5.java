package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.cts.CRSFactory;
import org.cts.crs.CoordinateReferenceSystem;
import org.cts.crs.GeodeticCRS;
import org.cts.op.CoordinateOperation;
import org.cts.op.CoordinateOperationFactory;
import org.cts.registry.EPSGRegistry;

public abstract class CoordinateExporter implements Decoder, ExportTarget, DxfReadable {
    public static final int DEFAULT_MODE;
    public static final ColorCodec FORMAT_KML;
    public static final ExportFormatRegistry FORMAT_WKT;

    /**
     * Writes one coloured path per route row to the uri. Mode 0 uses raw degrees, mode 1 goes
     * through the DMS formatter, and any other mode projects into the configured CRS.
     */
    public static boolean writeColoredPathsToUri(int mode, Context ctx, Uri uri, String routeId) {
        CRSFactory crsFactory = new CRSFactory();
        // The EPSG registry has to be added before any getCRS call, so that "EPSG:4326" and the
        // configured code can be resolved.
        crsFactory.getRegistryManager().addRegistry(new EPSGRegistry());
        uri.toString();
        FeatureGroupRequest document = new FeatureGroupRequest((byte) 2);
        GeometryRenderer kRenderer = (GeometryRenderer) document.renderer;
        Cursor cursor = new SurveyDatabaseHelper(ctx, (byte) 0).queryRouteById(routeId);
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // colour is stored as "r,g,b"; a missing or unreadable value gives pure red
                int red = 255;
                int green;
                int blue;
                if (cursor.getString(5) != null) {
                    try {
                        String[] color = cursor.getString(5).split(",");
                        // Red is held in a temporary and set only once all three parts parse. A
                        // value like "10,x,5" therefore falls back to pure red instead of mixing
                        // parsed and default channels.
                        int parsedRed = Integer.parseInt(color[0]);
                        green = Integer.parseInt(color[1]);
                        blue = Integer.parseInt(color[2]);
                        red = parsedRed;
                    } catch (Exception e2) {
                        green = 0;
                        blue = 0;
                    }
                } else {
                    green = 0;
                    blue = 0;
                }
                Paint kPaint = new Paint();
                kPaint.setColor(Color.rgb(red, green, blue));
                ArrayList<LatLng> newRoute = ContourParser.parseLatLngs(cursor.getString(2));
                Vector cs = new Vector();
                String dms;
                String[] tokens;
                double lat;
                double lon;
                double[] ptdata;

                for (LatLng kmlCord : newRoute) {
                    if (mode == 0) {
                        lat = kmlCord.latitude;
                        lon = kmlCord.longitude;
                        cs.add(new Point3D(lon, lat, 0.0));
                    } else if (mode == 1) {
                        dms = CoordinateFormatter.toUtm(kmlCord.latitude, kmlCord.longitude);
                        tokens = dms.split(" ");
                        // The formatted text is split on single spaces. Tokens 2 and 3 are parsed
                        // after every character other than digits and '.' is removed.
                        lat = Double.parseDouble(tokens[2].replaceAll("[^\\d.]", ""));
                        lon = Double.parseDouble(tokens[3].replaceAll("[^\\d.]", ""));
                        cs.add(new Point3D(lat, lon, 0.0));
                    } else {
                        dms = "NaN NaN";
                        try {
                            // The input point is ordered longitude, then latitude.
                            ptdata = new double[]{kmlCord.longitude, kmlCord.latitude};
                            CoordinateReferenceSystem crs1 = crsFactory.getCRS("EPSG:4326");
                            CoordinateReferenceSystem projectedCRS = AppSettings3.useCustomPrj
                                    ? crsFactory.createFromPrj(AppSettings3.customPrjText)
                                    : crsFactory.getCRS(AppSettings3.activeCrsCode);
                            Set<CoordinateOperation> ops = CoordinateOperationFactory.createCoordinateOperations((GeodeticCRS) crs1, (GeodeticCRS) projectedCRS);
                            // without a usable operation the point is written as "NaN NaN"
                            if (!ops.isEmpty()) {
                                // Only the first operation the set yields is applied.
                                Iterator<CoordinateOperation> opIterator = ops.iterator();
                                if (opIterator.hasNext()) {
                                    ptdata = opIterator.next().transform(ptdata);
                                    int i = 0;
                                    while (i < ptdata.length) {
                                        if (AppSettings3.useCustomPrj) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(CoordinateFormatter.formatProjected(
                                                    ptdata[0]));
                                            sb.append(" ");
                                            sb.append(CoordinateFormatter.formatProjected(
                                                    ptdata[1]));
                                            dms = sb.toString();
                                        } else if (AppSettings3.activeCrsCode.equals("EPSG:4326")) {
                                            StringBuilder sb2 = new StringBuilder();
                                            sb2.append(CoordinateFormatter.formatDecimalDegrees(
                                                    ptdata[0]));
                                            sb2.append(" ");
                                            sb2.append(CoordinateFormatter.formatDecimalDegrees(
                                                    ptdata[1]));
                                            dms = sb2.toString();
                                        } else {
                                            StringBuilder sb3 = new StringBuilder();
                                            sb3.append(CoordinateFormatter.formatProjected(
                                                    ptdata[0]));
                                            sb3.append(" ");
                                            sb3.append(CoordinateFormatter.formatProjected(
                                                    ptdata[1]));
                                            dms = sb3.toString();
                                        }
                                        i++;
                                    }
                                }
                            }
                        } catch (Exception e3) {
                            // a point that cannot be projected is left out
                            continue;
                        }
                        try {
                            tokens = dms.split(" ");
                            // Token 0 is read as x and token 1 as y. "NaN NaN" parses to
                            // Double.NaN, so a point without an operation is still added, with NaN
                            // coordinates.
                            lon = Double.parseDouble(tokens[0]);
                            lat = Double.parseDouble(tokens[1]);
                            cs.add(new Point3D(lon, lat, 0.0));
                        } catch (Exception e4) {
                            // unparsable coordinates are skipped
                        }
                    }
                }
                // The row's path is added with its own paint even when none of its points were
                // kept.
                kRenderer.addPath(cs.size(), cs, false, kPaint);
            }
        }
        // The document is rendered and written even when the query returned no rows. Only a render
        // or write failure returns false; dropped points do not.
        try {
            String kml = document.render();
            OutputStream kmlOutputStream = ctx.getContentResolver().openOutputStream(uri);
            PrintStream ps = new PrintStream(kmlOutputStream);
            ps.print(kml);
            ps.flush();
            ps.close();
        } catch (Exception e3) {
            return false;
        }
        return true;
    }

    public static final ContentWrapper wrapWithContentSource(String routeId, ContentSource localContentSource) {
        return new ContentWrapper(routeId, new ContentAdapter(localContentSource));
    }

    /**
     * Decides whether the first rect beats the candidate when focus moves in the given direction
     * (17 left, 33 up, 66 right, 130 down). The first rect has to lie in the focused rect's band
     * and the candidate must not.
     */
    public static boolean isBestCandidateInDirection(int direction, Rect focusedRect, Rect previousBestCandidateRect, Rect candidateRect) {
        boolean previousInBand = isInDirectionBand(direction, focusedRect, previousBestCandidateRect);
        if (isInDirectionBand(direction, focusedRect, candidateRect) || !previousInBand) {
            return false;
        }
        // the first rect wins when the candidate does not lie wholly beyond the focused rect
        switch (direction) {
            case 17:
                if (focusedRect.left < candidateRect.right) {
                    return true;
                }
                break;
            case 33:
                if (focusedRect.top < candidateRect.bottom) {
                    return true;
                }
                break;
            case 66:
                if (focusedRect.right > candidateRect.left) {
                    return true;
                }
                break;
            case 130:
                if (focusedRect.bottom > candidateRect.top) {
                    return true;
                }
                break;
            default:
                ExceptionHelper.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
        }
        // For left and right, a first rect inside the band always wins at this point. For up and
        // down, it wins only if its distance is below the candidate's far-edge distance, floored
        // at 1. So 10 against 40 wins, and 40 against 40 does not.
        if (direction != 17 && direction != 66) {
            int majorAxisDistance = distanceInDirection(direction, focusedRect, previousBestCandidateRect);
            // distance from the focused rect to the far edge of the candidate
            int farEdgeDistance;
            switch (direction) {
                case 17:
                    farEdgeDistance = focusedRect.left - candidateRect.left;
                    break;
                case 33:
                    farEdgeDistance = focusedRect.top - candidateRect.top;
                    break;
                case 66:
                    farEdgeDistance = candidateRect.right - focusedRect.right;
                    break;
                case 130:
                    farEdgeDistance = candidateRect.bottom - focusedRect.bottom;
                    break;
                default:
                    ExceptionHelper.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    return false;
            }
            if (majorAxisDistance >= Math.max(1, farEdgeDistance)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isInDirectionBand(int direction, Rect a, Rect b) {
        if (direction == 17 || direction == 66) {
            // Band edges are inclusive, so a rect that only touches, e.g. b.top equal to a.bottom,
            // still counts as inside.
            return b.bottom >= a.top && b.top <= a.bottom;
        }
        if (direction == 33 || direction == 130) {
            return b.right >= a.left && b.left <= a.right;
        }
        ExceptionHelper.throwIllegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        return false;
    }

    /**
     * Adds up the element hashes, counting null as 0, so element order does not change the result.
     * An empty collection gives 0, and the sum wraps on int overflow.
     */
    public static int hashCodeOfCollection(IterableCollection s) {
        Iterator it = s.iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            Object t = it.next();
            hashCode += t != null ? t.hashCode() : 0;
        }
        return hashCode;
    }

    public static final boolean isBackwardCompatible(CameraServiceLocator cameraManager, String cameraId) throws CameraAccessWrapperException {
        // Calling getClass() throws NullPointerException on a null argument before any camera
        // lookup.
        cameraId.getClass();
        cameraManager.getClass();
        // Robolectric has no real camera service, so the check returns true straight away.
        if (TextChecks.contains(Build.FINGERPRINT, "robolectric")) {
            if (AtomicFlags.isLoggable(3, "CXCP")) {
                Log.d("CXCP", "isBackwardCompatible method returns true because robolectric build detected.");
            }
            return true;
        }
        try {
            CameraIds.checkCameraId(cameraId);
            MetadataSource metadata = CameraServiceLocator.resolveCameraAccess(cameraManager, cameraId);
            CameraCharacteristics.Key key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
            int[] availableCapabilities = (int[]) ((MetadataReader) metadata).getValue(key);
            if (availableCapabilities != null) {
                // Capability value 0 is REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE. A
                // camera that reports no capability list is treated as not compatible.
                return ArrayLists.containsValue(availableCapabilities, 0);
            }
            return false;
        } catch (CameraAccessException e) {
            if (AtomicFlags.isLoggable(6, "CXCP")) {
                StringBuilder sb = new StringBuilder();
                sb.append("Error while accessing metadata for cameraID: ");
                sb.append(cameraId);
                Log.e("CXCP", sb.toString(), e);
            }
            // A CameraAccessException is logged and rethrown wrapped, never turned into a false
            // result.
            throw new CameraAccessWrapperException(e);
        }
    }
}
