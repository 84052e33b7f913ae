/*
 * Collects callback bodies that share one object: the constructor picks a kind code, and that code
 * decides the type held in target. Each method casts target to the type its own branch expects, so
 * calling a method on an object of another kind throws ClassCastException. One group writes DXF
 * text: writeCode appends a group-code and value pair to the StringBuilder made for kind 1,
 * writePolyline, writeText and writeLine build entities from such pairs, and formatCoord turns
 * each number into a six-decimal string. Other methods update list holders when items change, are
 * inserted, move or are looked up; o detaches observers and picks a shutdown future, and J passes
 * a picked colour on to screen fields.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.Image;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import info.evdeza.utmgeomap.CompassMap;
import info.evdeza.utmgeomap.ContourActivity;
import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.GriddingActivity;
import info.evdeza.utmgeomap.ListActivity;
import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MainActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

// Members of ActionHandler that nothing in the app calls (library code merged in by R8, or app code of a
// screen that does not call it); moved here from ActionHandler.java and kept out of the build.
class ActionHandlerUncalled {
    public static volatile ActionHandler instance;
    /**
     * Runs parallel to layerCodes by index, and both hold seven entries, so PROFILE pairs with 3
     * and GRID with 8; adding or removing a name without its code shifts every later pairing.
     */
    public static final String[] layerNames = {"PROFILE","GRID","FRAME","TEXT_ELEVATION","TEXT_CHAINAGE","TEXT_BAND","TITLE"};
    public static final int[] layerCodes = {3,8,7,7,7,5,7};
    /**
     * Built once with byte 29 and placed second in the factory array of kind 2.
     */
    public static final z96 tag = new z96((byte)29);
    /**
     * Shared instance placed second in the factory array of kind 3.
     */
    public static final ad8 adapter = new ad8();
    /**
     * Chooses the branch taken in e, o and J, and the constructors set it together with the type
     * of target.
     */
    final int kind;
    /**
     * Assigned exactly once in whichever constructor runs, so its type never changes for the life
     * of the object.
     */
    final Object target;
    /**
     * Kinds 13, 1, 10, 2 and 3 each build their own object; every other byte value gets an empty
     * HashSet.
     */
    public ActionHandlerUncalled(byte t){
        kind=t;
        switch(kind){
            case 13:
                target = new ArrayDeque<>();
                return;
            case 1:
                // Initial capacity of 1<<16 = 65536 chars is only a starting size, and the builder
                // grows past it as writeCode keeps appending.
                target = new StringBuilder(1<<16);
                return;
            case 10:
                target = new ReentrantLock();
                return;
            case 2: {
                // static reads force class initialization
                int classInit = ie6.a;
                // The composite receives the factories in this order, dk1.b0 first and tag second.
                c87[] factories = {dk1.b0, tag};
                kp6 composite = new kp6(factories);
                Charset charset = rw6.a;
                target = composite;
                return;
            }
            case 3: {
                // static reads force class initialization
                int classInit = ea8.a;
                md8[] factories = {m88.f, adapter};
                tp7 composite = new tp7(factories, (byte) 6);
                Charset charset = gc8.a;
                target = composite;
                return;
            }
            default:
                target = new HashSet<>();
                return;
        }
    }

    /**
     * Kind 17 is fixed here, and the cast means quirks.b must return that quirk type or null, else
     * construction throws ClassCastException.
     */
    public ActionHandlerUncalled(lw2 quirks){
        kind=17;
        target = (IncorrectJpegMetadataQuirk) quirks.b(IncorrectJpegMetadataQuirk.class);
    }


    /**
     * This callback and the next two ignore their arguments and do nothing.
     */
    @Override
    public void a(int e) {}

    @Override
    public void c(int e,float f) {}

    @Override
    public void b(int e) {}

    @Override
    public final void e(Object result) {
        // Only kind 15 reacts, and every other kind returns without touching target.
        switch (kind){
            case 15:
                sp it=(sp)target;
                // Any Throwable thrown by a, an Error included, goes to c instead of reaching the
                // caller.
                try {
                    it.a(result);
                } catch (Throwable throwable) {
                    it.c(throwable);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Returns the plane's buffer; the byte at pixel (x, y) sits at y*q() + x*n(), so with row
     * stride 640 and pixel stride 2, pixel (3, 2) is at 2*640 + 3*2 = 1286.
     */
    public final ByteBuffer l(){
        return((Image.Plane)target).getBuffer();
    }

    public final int n(){
        return((Image.Plane)target).getPixelStride();
    }

    public final int q(){
        return((Image.Plane)target).getRowStride();
    }

    @Override
    public final void o(Throwable t) {
        // Kind 15 only forwards the throwable to c; every other kind takes target as ex and runs
        // the teardown below.
        switch (kind){
            case 15:
                ((sp)target).c(t);
                return;
        }
        ex it=(ex)target;
        y2 removeObserversRunnable= new y2(it, (byte) 29);
        // When ac.j() is true the runnable runs inline; otherwise it is posted to the main looper
        // and this thread blocks on the latch handed to a82.
        if (ac.j()) {
            removeObserversRunnable.run();
        }else {
            CountDownLatch latch= new CountDownLatch(1);
            // Handler.post returns false when the message cannot be queued, and that result goes
            // to zd8.h with the message text.
            zd8.h("Unable to post to main thread",new Handler(Looper.getMainLooper()).post(new a82(removeObserversRunnable,latch,(byte)28)));
            try {
                // A false result from await means 30000 ms passed without the latch reaching zero,
                // which becomes an IllegalStateException; an interrupt is wrapped in ec.
                if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("Timeout to wait main thread execution");
                }
            } catch (InterruptedException interrupted) {
                throw new ec(interrupted, (byte) 5);
            }
        }
        g12 shutdownFuture;
        hy cameraX = (hy)it.e;
        // With no object in it.e there is nothing to shut down, so the ready future cn1.c is used.
        if(cameraX == null) {
            shutdownFuture = cn1.c;
        } else {
            CopyOnWriteArrayList observers = cameraX.n.n;
            int last = observers.size() - 1;
            int kept = 0;
            if(last >= 0) {
                // Compacts in place: entries whose a is not it slide down to index write. For
                // [A(it), B, C(it), D] the loop leaves [B, D, C, D] with kept = 2, and the removal
                // below trims this to [B, D]; an empty list gives kept = 0.
                int write = 0;
                int read = 0;
                while(true) {
                    Object entry = observers.get(read);
                    if(!((hw)entry).a.equals(it)) {
                        if (write != read) {
                            observers.set(write, entry);
                        }
                        write++;
                    }
                    if(read == last) {
                        kept = write;
                        break;
                    }
                    ++read;
                }
            }

            // Trailing slots are removed from the end toward kept, so the indexes still to be
            // removed never shift.
            if(kept < observers.size()) {
                int index = observers.size() - 1;
                if(kept <= index) {
                    while(true) {
                        observers.remove(index);
                        if(index == kept) {
                            break;
                        }
                        --index;
                    }
                }
            }

            hy current = (hy)it.e;
            Object lock = current.b;
            // The state check and the writes to p and q happen under current.b, so two threads
            // cannot both start a shutdown.
            synchronized (lock){
                current.e.removeCallbacksAndMessages("retry_token");
                // State 0 sets p to 5 and reuses the ready future; 1 throws; 2 or 3 set p to 5,
                // call hy.a on r and store a new future in q; any other state returns the q
                // already stored.
                int state = zd0.z(current.p);
                if (state != 0) {
                    if (state == 1) {
                        throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                    }
                    if (state == 2 || state == 3) {
                        current.p = 5;
                        hy.a(current.r);
                        current.q = r42.c(new xd0(current, (byte) 4));
                    }
                    shutdownFuture = current.q;
                } else {
                    current.p = 5;
                    shutdownFuture = cn1.c;
                }
            }
        }

        // Under it.a the fields b and c and the two collections change together, so a reader
        // holding the same lock never sees a partly reset state; q is called only after the lock
        // is released.
        synchronized(it.a) {
            it.b = null;
            it.c = shutdownFuture;
            ((HashMap)it.n).clear();
            ((HashSet)it.A).clear();
        }

        it.q(null, null);
    }

    @Override
    public final qd2 C0(a38 factories){
        // Passes the Resources in target together with the Uri-to-AssetFileDescriptor entry that
        // factories.m returns for those two classes.
        return new ic((Resources)target,factories.m(Uri.class, AssetFileDescriptor.class));
    }

    /**
     * Keeps a single sheet callback tied to the newest insets. The previous callback in the static
     * slot info.evdeza.utmgeomap.R is first removed from the behavior. The new one is then
     * stored there, attached to the window and added. The contains check prevents a duplicate
     * entry. The insets are returned unchanged.
     */
    @Override
    public final p24 p(View view, p24 insets){
        qm action=(qm)target;
        nm oldListener=info.evdeza.utmgeomap.R;
        if(oldListener!=null){
            action.n.g1.remove(oldListener);
        }
        // The variable now holds the new callback, and reading the static slot back below hands
        // the behavior the same object that was stored there.
        oldListener=new nm(action.C,insets);
        info.evdeza.utmgeomap.R=oldListener;
        oldListener.e(action.getWindow());
        BottomSheetBehavior behavior= action.n;
        nm listener= info.evdeza.utmgeomap.R;
        ArrayList callbacks= behavior.g1;
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
        return insets;
    }

    /**
    public final void d(e4 e){
        jy2 event =(NavigationMenuView)target;

        // e.a is matched against the single values 1, 2, 4 and 8. Any other value, a combination
        // of them included, does nothing.
        switch (e.a) {
            case 2:
                event.K.Z(e.b, e.d);
                break;
            case 4:
                event.K.a0(e.b, e.d);
                break;
            case 1:
                event.K.W(e.b, e.d);
                break;
            case 8:
                event.K.Y(e.b, e.d);
        }
    }

    /**
     * Returns the first holder at position for which h() is false and that is not in the hidden
     * list. If only hidden ones match, it returns null.
     */
    public final xg2 g(int position){
        jy2 view =(NavigationMenuView)target;
        int childCount=view.f.v();
        xg2 found=null;
        for (int i = 0; i < childCount; i++) {
            xg2 holder = jy2.G(view.f.u(i));
            // A holder whose h() is true never matches, even at the requested position.
            if (holder != null && !holder.h() && holder.c == position) {
                found = holder;
                // a hidden view is only kept as a fallback while looking for a visible one
                if (!((ArrayList) view.f.e).contains(holder.a)) {
                    break;
                }
            }
        }
        if (found != null && !((ArrayList) view.f.e).contains(found.a)) {
            return found;
        }
        return null;
    }

    /**
     * Writes a POLYLINE header with 66 set to 1, which marks that vertices follow, a zero base
     * point and flag 70, which is 1 when closed; each point then becomes a VERTEX from vtx[0] and
     * vtx[1] with z 0, and SEQEND ends the list. Every point needs at least two elements, and an
     * empty list writes only the header and SEQEND.
     */
    public final void writePolyline(String layerName,ArrayList<double[]> p,boolean closed){
        writeCode(0,"POLYLINE");
        writeCode(8,layerName);
        writeCode(66,"1");
        writeCode(10,"0.0");
        writeCode(20,"0.0");
        writeCode(30,"0.0");
        writeCode(70,closed?"1":"0");
        for(double[] vtx : p) {
            writeCode(0,"VERTEX");
            writeCode(8,layerName);
            writeCode(10,formatCoord(vtx[0]));
            writeCode(20,formatCoord(vtx[1]));
            writeCode(30,"0.0");
        }
        writeCode(0,"SEQEND");
        writeCode(8,layerName);
    }

    /**
     * Group 40 holds the height, 1 the text, 50 the rotation and 72/73 the horizontal and vertical
     * justification.
     */
    public final void writeText(String text,double x,double y,double height,String layerName,double rotateDegrees,int hAlign,int vAlign){
        writeCode(0,"TEXT");
        writeCode(8,layerName);
        writeCode(10,formatCoord(x));
        writeCode(20,formatCoord(y));
        writeCode(30,"0.0");
        writeCode(40,formatCoord(height));
        StringBuilder sb=new StringBuilder(text.length());
        // control characters are dropped, non-ASCII ones are written as \U+XXXX
        for(int i=0;i<text.length();){
            int cp=text.codePointAt(i);i+=Character.charCount(cp);
            if(cp<32)continue;
            // A code point above FFFF gives five hex digits, so U+1F600 becomes \U+1F600, while é
            // gives \U+00E9; DEL (127) is below 128 and is kept.
            if(cp>=128){sb.append(String.format(Locale.US,"\\U+%04X",cp));continue;}
            sb.append((char)cp);
        }
        writeCode(1,sb.toString());
        // A rotation of exactly 0 writes no group 50.
        if(rotateDegrees!=0.0)writeCode(50,formatCoord(rotateDegrees));
        // The alignment point 11/21/31 is written only when some alignment is non-zero, and it
        // repeats the insertion point x, y.
        if(hAlign!=0||vAlign!=0){
            writeCode(72,String.valueOf(hAlign));
            writeCode(11,formatCoord(x));writeCode(21,formatCoord(y));writeCode(31,"0.0");
            writeCode(73,String.valueOf(vAlign));
        }
    }

    /**
     * Only a kind 1 object holds a StringBuilder, so calling this on any other kind throws
     * ClassCastException.
     */
    public final void writeCode(int code,String value){
        appendDxfPair(code,value,(StringBuilder)target);
    }

    /**
     * Always writes to layer GRID, with both z values 0.
     */
    public final void writeLine(double x1,double y1,double x2,double y2){
        writeCode(0,"LINE");
        writeCode(8,"GRID");
        writeCode(10,formatCoord(x1));
        writeCode(20,formatCoord(y1));
        writeCode(30,"0.0");
        writeCode(11,formatCoord(x2));
        writeCode(21,formatCoord(y2));
        writeCode(31,"0.0");
    }
    @Override
    public final xh8 k(Object result) {
        g93 appSettings = (g93) result;
        e56 owner = (e56) target;
        // Both paths return h78.h(null); only a non-null settings object triggers the controller
        // calls, which run in the order h, m.g, r.c.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return h78.h(null);
        }
        bf0 controller = (bf0) owner.c;
        controller.h();
        controller.m.g(null, (sg0) controller.e.b);
        controller.r.c(null);
        return h78.h(null);
    }

    @Override
    public final void m(nl5 event) {
    }

    @Override
    public final boolean onMarkerClick(Marker selection){
        GriddingActivity activity = (GriddingActivity) target;
        activity.selectDataType("DTM Point");
        return true;
    }

    public final void v(int positionStart, int itemCount, Object payload){
        jy2 it=(NavigationMenuView) target;
        int childCount = it.f.v();

        // The range is half-open: positionStart 3 with itemCount 2 covers positions 3 and 4 but
        // not 5.
        int positionEnd=itemCount+positionStart;
        xg2 holder;
        for(int i = 0; i < childCount; ++i) {
            View child = it.f.u(i);
            holder = jy2.G(child);
            // Holders whose o() is true are skipped.
            if (holder != null && !holder.o()) {
                int position = holder.c;
                if (position >= positionStart && position < positionEnd) {
                    holder.a(2);
                    // A null payload sets flag 1024; otherwise the payload is queued, unless 1024
                    // is already set, in which case it is dropped.
                    if (payload == null) {
                        holder.a(1024);
                    } else if ((holder.j & 1024) == 0) {
                        if (holder.k == null) {
                            // k and its read-only view l are created together, so l always wraps
                            // the current k.
                            holder.k = new ArrayList();
                            holder.l = Collections.unmodifiableList(holder.k);
                        }

                        holder.k.add(payload);
                    }

                    xx2 layoutParams = (xx2) child.getLayoutParams();
                    layoutParams.c = true;
                }
            }
        }
        cy2 recycler = it.b;
        ArrayList cachedViews = (ArrayList)recycler.e;

        // Walks backward, so if f(index) drops an entry, the indexes not yet visited stay valid.
        for(int index = cachedViews.size() - 1; index >= 0; --index) {
            holder = (xg2)cachedViews.get(index);
            if(holder != null) {
                int mPosition = holder.c;
                if(mPosition >= positionStart && mPosition < positionEnd) {
                    holder.a(2);
                    recycler.f(index);
                }
            }
        }
        it.o1 = true;
    }

    public final void x(int positionStart, int itemCount){
        jy2 it=(NavigationMenuView)target;
        int childCount = it.f.v();

        for(int index = 0; index < childCount; ++index) {
            xg2 holder = jy2.G(it.f.u(index));
            // Each holder at or after positionStart gets l(itemCount, false); inserting 2 at
            // position 5 touches the holders at 5, 6, 7 and on, but not 4.
            if(holder != null && !holder.o() && holder.c >= positionStart) {
                holder.l(itemCount, false);
                // k1.e is set only for attached children, not for the cached holders below.
                it.k1.e = true;
            }
        }

        ArrayList cachedViews = (ArrayList)it.b.e;
        int size = cachedViews.size();
        for(int index = 0; index < size; ++index) {
            xg2 holder = (xg2)cachedViews.get(index);
            if(holder != null && holder.c >= positionStart) {
                holder.l(itemCount, false);
            }
        }

        it.requestLayout();
        it.n1 = true;
    }

    public final void y(int fromPosition, int toPosition){
        jy2 it=(NavigationMenuView)target;
        int childCount = it.f.v();
        int start;
        int end;
        int inBetweenOffset;

        // Moving from 2 to 5 gives the range 2..5 with offset -1: the holder at 2 gets +3 and
        // those at 3, 4 and 5 get -1. Moving from 5 to 2 gives the holder at 5 -3 and those at 2,
        // 3 and 4 +1.
        if(fromPosition < toPosition) {
            start = fromPosition;
            end = toPosition;
            inBetweenOffset = -1;
        } else {
            end = fromPosition;
            start = toPosition;
            inBetweenOffset = 1;
        }

        for(int index = 0; index < childCount; ++index) {
            xg2 holder = jy2.G(it.f.u(index));
            if(holder != null) {
                int position = holder.c;
                if(position >= start && position <= end) {
                    if(position == fromPosition) {
                        holder.l(toPosition - fromPosition, false);
                    } else {
                        holder.l(inBetweenOffset, false);
                    }

                    it.k1.e = true;
                }
            }
        }

        ArrayList cachedViews = (ArrayList)it.b.e;
        int cachedStart;
        int cachedEnd;
        int cachedOffset;
        // Recomputes the same inclusive range and offset for the cached holders, so they shift
        // exactly like the attached ones.
        if(fromPosition < toPosition) {
            cachedStart = fromPosition;
            cachedEnd = toPosition;
            cachedOffset = -1;
        } else {
            cachedEnd = fromPosition;
            cachedStart = toPosition;
            cachedOffset = 1;
        }

        int size = cachedViews.size();
        for(int index = 0; index < size; ++index) {
            xg2 holder = (xg2)cachedViews.get(index);
            if(holder != null) {
                int position = holder.c;
                if(position >= cachedStart && position <= cachedEnd) {
                    if(position == fromPosition) {
                        holder.l(toPosition - fromPosition, false);
                    } else {
                        holder.l(cachedOffset, false);
                    }
                }
            }
        }

        it.requestLayout();
        it.n1 = true;
    }

    @Override
    public final void s(qb2 menu) {}

    /**
     * Writes the code and the value on separate lines, so (8, "GRID") appends "8\nGRID\n"; a null
     * value is appended as the text null.
     */
    public static void appendDxfPair(int code, String value, StringBuilder out) {
        out.append(code).append('\n').append(value).append('\n');
    }

    /**
     * Writes a LAYER entry: group 2 names the layer, 70 holds flags 0, 62 takes aciColor and 6
     * sets the linetype to CONTINUOUS.
     */
    public static void appendLayerRecord(int aciColor, String layerName, StringBuilder out) {
        appendDxfPair(0,"LAYER",out);
        appendDxfPair(2,layerName,out);
        appendDxfPair(70,"0",out);
        appendDxfPair(62,String.valueOf(aciColor),out);
        appendDxfPair(6,"CONTINUOUS",out);
    }

    public static String formatCoord(double v){
        // NaN and infinities become 0.0, so no output ever contains the text NaN or Infinity.
        if(Double.isNaN(v)||Double.isInfinite(v))v=0.0;
        // Locale.US forces a dot as the decimal separator whatever the device locale, and values
        // are rounded to six places, e.g. 1.23456789 gives "1.234568".
        return String.format(Locale.US,"%.6f",v);
    }

    // The colour callback as first written; kinds 11 and the default have no caller in the app.
        public final void J(int color) {
        switch (kind) {
            // Kind 11 stores red, green and blue but not alpha, unlike kind 22, and it also paints
            // the picker button.
            case 11: {
                ContourColorPicker picker = (ContourColorPicker) target;
                ContourActivity activity = picker.activity;
                activity.selectedRed = Color.red(color);
                activity.selectedGreen = Color.green(color);
                activity.selectedBlue = Color.blue(color);
                picker.colorButton.setBackgroundColor(color);
                activity.selectedColor = color;
                return;
            }
            case 21: {
                // Builds the colour as "alpha,red,green,blue" in decimal, so opaque red 0xFFFF0000
                // becomes "255,255,0,0".
                String argb = Integer.toString(Color.alpha(color)) + "," + Integer.toString(Color.red(color)) + ","
                        + Integer.toString(Color.green(color)) + "," + Integer.toString(Color.blue(color));
                LayerColorPicker picker = (LayerColorPicker) target;
                MapFullscreenActivity activity = picker.activity;
                // The colour is saved under picker.layerName before refreshLayers runs, so the
                // refresh reads the new value.
                activity.layerDatabase.updateLayerColor(picker.layerName, argb);
                Toast.makeText(activity, activity.getString(R.string.color_updated), Toast.LENGTH_SHORT).show();
                activity.refreshLayers();
                return;
            }
            case 22: {
                FillColorPicker picker = (FillColorPicker) target;
                MapFullscreenActivity activity = picker.activity;
                activity.selectedAlpha = Color.alpha(color);
                activity.selectedRed = Color.red(color);
                activity.selectedGreen = Color.green(color);
                activity.selectedBlue = Color.blue(color);
                picker.colorButton.setBackgroundColor(color);
                activity.selectedColor = color;
                return;
            }
            default:
                // The default branch writes a static field, so the colour reaches every reader of
                // AppSettings3, not just this picker.
                AppSettings3.drawingPolygonStrokeColor = color;
                ((StrokeColorPicker) target).colorButton.setBackgroundColor(color);
        }
    }

}
