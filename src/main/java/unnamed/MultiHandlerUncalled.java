/*
 * MultiHandler keeps one payload object and a type byte chosen by its constructor. Most methods
 * cast payload to the class their role needs, so a method works only on an instance built by the
 * matching constructor; for example, the byte readers need the ByteBuffer one (type 11). The roles
 * here are reading bytes from a big-endian buffer, forwarding menu and activity-result callbacks,
 * applying picked colours by type, recording where line segments cross, pulling JPEG bytes and
 * Exif out of captured frames, and holding a shared preference store. getInstance and
 * setPaidOption both lock MultiHandler.class.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Tile;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.data.Feature;
import com.google.maps.android.data.Layer;
import com.google.maps.android.data.kml.KmlLineString;
import com.google.maps.android.data.kml.KmlPolygon;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.KMLActivity;
import info.evdeza.utmgeomap.ListMeasure3DActivity;
import info.evdeza.utmgeomap.LocationUpdatesService;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.OverlayActivity;
import info.evdeza.utmgeomap.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

// Members of MultiHandler that nothing in the app calls (library code merged in by R8, or app code of a
// screen that does not call it); moved here from MultiHandler.java and kept out of the build.
class MultiHandlerUncalled {
    /**
     * Filled lazily by getInstance under the MultiHandler.class lock; once set, the same object is
     * returned whatever context later callers pass.
     */
    public static MultiHandler instance;
    @Override
    public final SharedExecutor getSource() {
        throw null;
    }
    /**
     * Type 9 gets an empty RecordStore and every other type a fresh SharedExecutor, which putAll
     * and buildConverter rely on through their casts.
     */
    public MultiHandler(byte type) {
        this.type = type;
        switch (type) {
            case 9:
                this.payload = new RecordStore();
                return;
            default:
                this.payload = SharedExecutor.create();
                return;
        }
    }
    public MultiHandler(Context context) {
        this.type = 0;
        // Reuses the shared BufferAllocation when one exists, so every Context-built handler
        // writes to the same store; getInstance wraps this constructor in the class lock.
        BufferAllocation allocation = BufferAllocation.instance;
        if (allocation == null) {
            allocation = new BufferAllocation(context, (byte) 6);
            BufferAllocation.instance = allocation;
        }
        this.payload = allocation;
    }
    public MultiHandler(LayoutSource layoutSource) {
        this.type = 17;
        this.payload = new ActionHandler(layoutSource);
    }
    public MultiHandler(EditText editText) {
        this.type = 13;
        this.payload = new SessionRequest(editText);
    }
    /**
     * The readers below assemble multi-byte values by hand, high byte first, in line with the
     * big-endian order set here; the buffer's position is state shared by every read and skip.
     */
    public MultiHandler(ByteBuffer byteBuffer) {
        this.type = 11;
        this.payload = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }
    public final ImageFormatConverter buildConverter() {
        // Needs an instance whose payload is a SharedExecutor, that is, one built with a type byte
        // other than 9.
        return new ImageFormatConverter(OptionsSnapshot.from((SharedExecutor) this.payload), (byte) 5);
    }
    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu also closes its root menu, with false passed to close, before the
        // callback hears about the original menu.
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).ownerInfo.getRootMenu().close(false);
        }
        MenuCallback callback = ((ActionModeHost) this.payload).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }
    @Override
    public final boolean onOpenSubMenu(MenuModel menu) {
        ActionModeHost host = (ActionModeHost) this.payload;
        // Any menu other than the host's own is cast to SubMenuModel and its item id is recorded
        // as the open submenu; for the host's own menu, or with no callback, false is returned.
        if (menu != host.menu) {
            host.openSubMenuId = ((SubMenuModel) menu).menuItem.itemId;
            MenuCallback callback = host.callback;
            if (callback != null) {
                return callback.onOpenSubMenu(menu);
            }
        }
        return false;
    }
    @Override
    public final Object get() {
        // The payload must be a WebMessageRouter whose target is a Context; a null package name
        // goes to ErrorReporter.fail, and null comes back only if that call returns.
        String packageName = ((Context) ((WebMessageRouter) this.payload).target).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        ErrorReporter.fail("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }
    @Override
    public final void onComplete(PendingTask task) {
        // A failed task and a successful task with a null result are treated alike: only a warning
        // is logged, and lastLocation keeps its earlier value.
        if (!task.isSuccessful() || task.getResult() == null) {
            int state = LocationUpdatesService.serviceState;
            Log.w("LocationUpdatesService", "Failed to get location.");
        } else {
            ((LocationUpdatesService) this.payload).lastLocation = (Location) task.getResult();
        }
    }
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ((ListMeasure3DActivity) this.payload).nativeAd = nativeAd;
    }
    @Override
    public final void transfer(PointSequence first, int firstIndex, PointSequence second, int secondIndex) {
        // Tests segment firstIndex to firstIndex+1 of the first sequence against segment
        // secondIndex to secondIndex+1 of the second; comparing a segment with itself is skipped
        // entirely.
        IntersectionResult result = (IntersectionResult) this.payload;
        if (first != second || firstIndex != secondIndex) {
            result.computeIntersection(first.getPoint(firstIndex), first.getPoint(firstIndex + 1),
                    second.getPoint(secondIndex), second.getPoint(secondIndex + 1));
            if (result.hasIntersection()) {
                result.countIntersection();
                // Only a single crossing within the same sequence is filtered; when two crossing
                // points are counted, both edges still record them.
                if (first == second && result.count == 1) {
                    // Neighbouring segments of one line always meet at their shared vertex
                    if (Math.abs(firstIndex - secondIndex) == 1) {
                        return;
                    }
                    // On a closed sequence, index 0 and index size()-1 are also treated as
                    // neighbours; e.g. size 5 gives last 4, so the pairs (0,4) and (4,0) are
                    // dropped.
                    if (first.isClosed()) {
                        int last = first.size() - 1;
                        if (firstIndex == 0 && secondIndex == last || secondIndex == 0 && firstIndex == last) {
                            return;
                        }
                    }
                }
                ((EdgeString) first).addIntersections(result, firstIndex);
                ((EdgeString) second).addIntersections(result, secondIndex);
            }
        }
    }
    @Override
    public final void applyTypeface(Typeface typeface) {
        TypefaceHolder typefaceHolder = (TypefaceHolder) this.payload;
        // refresh(false) runs only when updateTypeface reports that it took the new typeface.
        if (typefaceHolder.updateTypeface(typeface)) {
            typefaceHolder.refresh(false);
        }
    }
    public final ImageBundle convertWithRotation(ImageRequest imageRequest, int format) {
        ImageBundle imageBundle = imageRequest.bundle;
        ActionHandler actionHandler = (ActionHandler) this.payload;
        ImageFrame imageFrame = (ImageFrame) imageBundle.frame;
        // With the quirk object present, the bytes are scanned for a usable JPEG start; without
        // it, the whole buffer is copied as is.
        IncorrectJpegMetadataQuirk incorrectJpegMetadataQuirk = (IncorrectJpegMetadataQuirk) actionHandler.target;
        int start = 0;
        byte[] bytes;
        if (incorrectJpegMetadataQuirk != null) {
            ByteBuffer buffer = imageFrame.getPlanes()[0].getBuffer();
            int capacity = buffer.capacity();
            // The array is sized by capacity, not limit, and rewind puts the position at 0 so that
            // get fills it from the first byte.
            bytes = new byte[capacity];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
            // Both the segment walk and the fallback search begin at offset 2, past the first two
            // bytes.
            int searchOffset = 2;
            int segmentOffset = 2;
            while (true) {
                byte marker;
                // Walks the segment chain: each segment starts with a 0xFF byte (-1 as a signed
                // byte), then a marker byte, then a two-byte big-endian length.
                if (segmentOffset + 4 <= capacity && (marker = bytes[segmentOffset]) == -1) {
                    // Reaching 0xFF 0xDA, the JPEG start-of-scan marker, leaves start at 0 and
                    // falls through to the copy below, so a well-formed chain keeps the data from
                    // offset 0.
                    if (marker != -1 || bytes[segmentOffset + 1] != -38) {
                        // Jumps to the next segment; the length covers itself but not the two
                        // marker bytes, hence +2, e.g. length bytes 00 10 at offsets 4 and 5 move
                        // the offset from 2 to 2+16+2 = 20.
                        segmentOffset += ((bytes[segmentOffset + 2] & 0xff) << 8 | bytes[segmentOffset + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // Broken segment chain: find the start-of-image marker instead
                    while (true) {
                        // The chain ran past the end or a segment did not begin with 0xFF, so the
                        // search goes byte by byte from offset 2 for 0xFF followed by -40.
                        int next = searchOffset + 1;
                        if (next > capacity) {
                            // No marker was found: start becomes -1 and the loop exits with bytes
                            // still holding the whole buffer.
                            start = -1;
                            break;
                        }
                        if (bytes[searchOffset] == -1 && bytes[next] == -40) {
                            start = searchOffset;
                            break;
                        }
                        searchOffset = next;
                    }
                    if (start == -1) {
                        break;
                    }
                }
                // Copies from the found start up to the buffer's limit, dropping the bytes before
                // the marker and any bytes past the limit.
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit());
                break;
            }
        } else {
            ByteBuffer buffer = imageFrame.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
        }
        ExifMetadata exifMetadata = imageBundle.exifData;
        // Exif data must already be attached to the bundle; a null fails here with
        // NullPointerException before any bundle is built.
        Objects.requireNonNull(exifMetadata);
        Size size = imageBundle.size;
        Rect rect = imageBundle.crop;
        int rotation = imageBundle.rotation;
        Matrix matrix = imageBundle.matrix;
        ImageSettings imageSettings = imageBundle.settings;
        // Only the bytes and the format change; size, crop, rotation, matrix and settings come
        // from the incoming bundle.
        return new ImageBundle(bytes, exifMetadata, format, size, rect, rotation, matrix, imageSettings);
    }
    @Override
    public final boolean isDone() {
        return false;
    }
    public static ImageBundle buildBundle(ImageRequest imageRequest) throws CallFailure {
        ImageBundle imageBundle = imageRequest.bundle;
        ImageFrame imageFrame = (ImageFrame) imageBundle.frame;
        Rect rect = imageBundle.crop;
        byte[] bytes;
        try {
            // Encodes only the crop rectangle at the requested quality and rotation; an encoder
            // failure becomes CallFailure code 1, and an Exif read failure below becomes code 0.
            bytes = JpegEncoder.encode(imageFrame, rect, imageRequest.quality, imageBundle.rotation);
        } catch (ParseFailureException cause) {
            throw new CallFailure(1, "Failed to encode the image to JPEG.", cause);
        }
        ExifMetadata exifMetadata;
        try {
            exifMetadata = new ExifMetadata(new ExifWriter(new ByteArrayInputStream(bytes)));
        } catch (IOException cause) {
            throw new CallFailure(0, "Failed to extract Exif from YUV-generated JPEG", cause);
        }
        // The output covers just the crop, so its size and rect start at the origin; e.g. a crop
        // from (100,50) to (740,530) gives a 640×480 image with the rect (0,0)-(640,480).
        Size size = new Size(rect.width(), rect.height());
        Rect outputRect = new Rect(0, 0, rect.width(), rect.height());
        int rotation = imageBundle.rotation;
        Matrix outputTransform = imageBundle.matrix;
        RectF bounds = GeometryUtils.bounds;
        // Copies the transform and shifts it by the crop's top-left corner so that it maps into
        // the cropped image's coordinates; the bundle's own matrix is left unchanged.
        Matrix matrix = new Matrix(outputTransform);
        matrix.postTranslate(-rect.left, -rect.top);
        // 256 is ImageFormat.JPEG.
        return new ImageBundle(bytes, exifMetadata, 256, size, outputRect, rotation, matrix, imageBundle.settings);
    }
    @Override
    public final int read2(byte[] array, int length) {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        // Returns -1 when nothing can be read, which includes a request of length 0; otherwise it
        // copies up to length bytes into the start of array and returns how many.
        int min = Math.min(length, byteBuffer.remaining());
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(array, 0, min);
        return min;
    }
    @Override
    public final short readShort() throws EndOfBufferException {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        if (byteBuffer.remaining() < 1) {
            throw new EndOfBufferException();
        }
        // Masking with 255 gives an unsigned value from 0 to 255, e.g. the byte -1 reads as 255.
        return (short) (byteBuffer.get() & 255);
    }
    @Override
    public final int readInt() throws EndOfBufferException {
        // Two unsigned bytes, high byte first: 0x01 then 0x02 give 258, so the result fits in 16
        // bits; with one byte left, the first read consumes it and the second throws.
        return readShort() << 8 | readShort();
    }
    @Override
    public final long skip(long n) {
        ByteBuffer byteBuffer = (ByteBuffer) this.payload;
        // Clamped to the remaining bytes so the position never passes the limit; the count
        // actually skipped is returned, 0 at the end.
        int min = (int) Math.min(byteBuffer.remaining(), n);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return min;
    }
    public final void putAll(OptionConfig config) {
        // Inserts every key of config, with its priority and its value, into the SharedExecutor
        // payload, one insert per key.
        for (EntryKey entryKey : (Set<EntryKey>) config.keys()) {
            ((SharedExecutor) this.payload).insert(entryKey, config.priorityOf(entryKey), config.retrieve(entryKey));
        }
    }
    /**
     * Every type other than 8 (the contour screen, in MultiHandler) is treated as the elevation
     * screen.
     */
    @Override
    public final void onConfirm() {
        switch (this.type) {
            default:
                ElevationProfileActivity elevationProfileActivity = (ElevationProfileActivity) this.payload;
                LatLng latLng = new LatLng(elevationProfileActivity.clickedLatitude, elevationProfileActivity.clickedLongitude);
                // The network check comes first; without a connection only a toast is shown and no
                // marker is added.
                if (CoordinateFormatter.isNetworkAvailable(elevationProfileActivity)) {
                    // A purchase unlocks adding markers; without one, adding is allowed until the
                    // demo preferences contain the key "done", after which the premium dialog is
                    // shown instead.
                    if (AppSettings3.elevationPurchased) {
                        elevationProfileActivity.addRouteMarker(latLng);
                        elevationProfileActivity.undoButton.setVisibility(View.VISIBLE);
                        elevationProfileActivity.redrawButton.setVisibility(View.VISIBLE);
                    } else if (elevationProfileActivity.demoPrefs.contains("done")) {
                        elevationProfileActivity.showPremiumDialog();
                    } else {
                        elevationProfileActivity.addRouteMarker(latLng);
                        elevationProfileActivity.undoButton.setVisibility(View.VISIBLE);
                        elevationProfileActivity.redrawButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(elevationProfileActivity.getApplicationContext(), elevationProfileActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Types 23 to 26 have their own targets; any other type treats payload as an OverlayColorButtonListener.
     */
    @Override
    public final void applyColor(int color) {
        switch (this.type) {
            case 23:
                // Types 23 and 24 store the colour in a static AppSettings3 field, so it outlives
                // the listener, then paint the listener's button.
                AppSettings3.primaryColor = color;
                ((ColorPickerClickListener) this.payload).button.setBackgroundColor(color);
                return;
            case 24:
                AppSettings3.lineColor = color;
                ((MapColorClickListener) this.payload).button.setBackgroundColor(color);
                return;
            case 25: {
                // Stores the colour as decimal "alpha,red,green,blue"; e.g. 0x80FF0000 becomes
                // "128,255,0,0".
                StringBuilder sb = new StringBuilder();
                sb.append(Integer.toString(Color.alpha(color)));
                sb.append(",");
                sb.append(Integer.toString(Color.red(color)));
                sb.append(",");
                sb.append(Integer.toString(Color.green(color)));
                sb.append(",");
                sb.append(Integer.toString(Color.blue(color)));

                String s = sb.toString();
                RouteMenuClickListener routeMenuClickListener = (RouteMenuClickListener) this.payload;
                MapsGpsActivity activity = routeMenuClickListener.activity;
                // Writes the new colour to the route database under the listener's item id, then
                // confirms with a toast and runs the activity's pending actions.
                activity.routeDatabase.updateRouteColor(routeMenuClickListener.itemId, s);
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                activity.applyPendingActions();
                return;
            }
            case 26: {
                ColorSwatchListener colorSwatchListener = (ColorSwatchListener) this.payload;
                MapsGpsActivity activity = colorSwatchListener.activity;
                // The activity keeps the colour both as four components and as the packed int; all
                // of them come from the same value.
                activity.selectorAlpha = Color.alpha(color);
                activity.selectorRed = Color.red(color);
                activity.selectorGreen = Color.green(color);
                activity.selectorBlue = Color.blue(color);
                colorSwatchListener.view.setBackgroundColor(color);
                activity.selectorColor = color;
                return;
            }
            default: {
                OverlayColorButtonListener mapViewHolder = (OverlayColorButtonListener) this.payload;
                // The colour is stored in the activity's isRotated field.
                mapViewHolder.activity.isRotated = color;
                mapViewHolder.view.setBackgroundColor(color);
                return;
            }
        }
    }
    @Override
    public final OptionConfig getEntries() {
        return (OptionConfig) this.payload;
    }
    public final void setPaidOption(boolean enabled) {
        synchronized (MultiHandler.class) {
            // Runs under the MultiHandler.class lock shared with getInstance; disabling also
            // removes the four stored id and time keys, while enabling only writes the flag.
            BufferAllocation bufferAllocation = (BufferAllocation) this.payload;
            bufferAllocation.putBoolean(enabled, "paidv2_publisher_option");
            if (!enabled) {
                bufferAllocation.remove("paidv2_creation_time");
                bufferAllocation.remove("paidv2_id");
                bufferAllocation.remove("vendor_scoped_gpid_v2_id");
                bufferAllocation.remove("vendor_scoped_gpid_v2_creation_time");
            }
        }
    }
    @Override
    public final void onActivityResult(Object o) {
        ActivityResultData activityResultData = (ActivityResultData) o;
        FragmentHost fragmentHost = (FragmentHost) this.payload;
        // Results are matched to launches first-in, first-out by polling the oldest pending entry;
        // an empty queue only logs a warning.
        LaunchedIntentInfo launchedIntentInfo = (LaunchedIntentInfo) fragmentHost.pendingIntents.pollFirst();
        if (launchedIntentInfo == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = launchedIntentInfo.who;
        int requestCode = launchedIntentInfo.requestCode;
        // A result whose fragment can no longer be found by its who string is dropped with a
        // warning.
        ErrorSource fragment = fragmentHost.fragmentStore.findFragment(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        fragment.dispatchResult(requestCode, activityResultData.resultCode, activityResultData.data);
    }
    public static final MultiHandler getInstance(Context context) {
        synchronized (MultiHandler.class) {
            // The class lock makes creation happen once even with concurrent callers, and the
            // first caller's context is the one used.
            if (instance == null) {
                instance = new MultiHandler(context);
            }
            return instance;
        }
    }
}
