package unnamed;

import org.locationtech.jts.geom.LineString;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Visitor that collects geometries into {@link #items}: mode 0 keeps LineString items,
 * the other modes keep PointGeometry items. Mode 3 holds native ad images read from a source.
 */
public final class NativeAdCollector implements GeometryVisitor {
    public final byte mode;
    public ArrayList items;

    /**
     * Leaves items null, so a list must be assigned before the visitor runs; flattenAds and
     * singletonOrList do this.
     */
    public NativeAdCollector(byte mode) {
        this.mode  = mode;
    }

    /** Pre-loads NativeAdWrapper objects from the given source. */
    public NativeAdCollector(NativeAdSource src) {
        this.mode  = 3;
        this.items = new ArrayList<>();
        // A failed load is only logged; getAds is still read below.
        try { src.load(); } catch (RemoteException e) { ChunkedLogger.error("", e); }
        try {
            for (Object obj : src.getAds()) {
                RemoteStatus rs = null;
                if (obj instanceof IBinder) {
                    // Uses the local implementation when the binder lives in this process;
                    // otherwise wraps the binder in a proxy.
                    IInterface iface = ((IBinder) obj).queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                    rs = iface instanceof RemoteStatus ? (RemoteStatus) iface : new RemoteStatusProxy((IBinder) obj);
                }
                // Entries that are not binders are skipped.
                if (rs != null) items.add(new NativeAdWrapper(rs));
            }
        } catch (RemoteException e) { ChunkedLogger.error("", e); }
    }

    public static ArrayList<Geometry> flattenAds(Geometry root) {
        ArrayList<Geometry> results = new ArrayList<>();
        // A LineString root is returned on its own. A root that is neither a LineString nor a
        // GeometryCollection gives an empty list.
        if (root instanceof LineString) {
            results.add(root);
        } else if (root instanceof GeometryCollection) {
            NativeAdCollector collector = new NativeAdCollector((byte) 0);
            collector.items = results;
            root.accept(collector);
        }
        return results;
    }

    public static List<Geometry> singletonOrList(Geometry g) {
        // A point gives an immutable singleton list; every other result is a mutable ArrayList.
        if (g instanceof PointGeometry) return Collections.singletonList(g);
        ArrayList<Geometry> results = new ArrayList<>();
        if (g instanceof PointGeometry) results.add(g);
        else if (g instanceof GeometryCollection) {
            NativeAdCollector collector = new NativeAdCollector((byte) 1);
            collector.items = results;
            g.accept(collector);
        }
        return results;
    }

    @Override
    public void onItem(Geometry item) {
        switch (mode) {
            case 0:
                if (item instanceof LineString) items.add(item);
                break;
            // Modes 1, 2 and 3 all keep only PointGeometry items.
            default:
                if (item instanceof PointGeometry) items.add(item);
                break;
        }
    }

    public NativeAdCollector() {
        // Starts with an empty list, so onItem can add to it at once.
        this.mode  = 2;
        this.items = new ArrayList<>();
    }
}
