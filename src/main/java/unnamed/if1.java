/*
 * The static b simplifies a geometry within a tolerance. A visitor first fills a fresh holder's
 * map with per-part records, and every segment of every record goes into one shared index. Each
 * record is then simplified against that index, and a transformer rebuilds the geometry from the
 * records. getRequestManager instead uses the same map field as a main-thread cache holding one
 * request manager per lifecycle.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public final class if1 {
    public HashMap requestManagers;

    public static yd1 b(yd1 geometry, double tolerance) {
        if1 holder = new if1();
        MultiRoleHandler multiRoleHandler = new MultiRoleHandler((byte) 20);
        MultiRoleHandler multiRoleHandler2 = new MultiRoleHandler((byte) 20);
        // A negative tolerance goes to throwIllegalArgument; the return of null is reached only if
        // that call comes back.
        if (tolerance < 0.0d) {
            MarginInsetsApplier.throwIllegalArgument("Tolerance must be non-negative");
            return null;
        } else if (geometry.I()) {
            return geometry.j();
        } else {
            holder.requestManagers = new HashMap();
            TaggedHolder filter = new TaggedHolder((byte) 3);
            filter.target = holder;
            // The filter writes into holder.requestManagers through its target field, so the map
            // must exist before this visit.
            geometry.c(filter);
            Collection<GeometryRecord> values = holder.requestManagers.values();
            for (GeometryRecord geometryRecord : values) {
                for (ay1 segment : geometryRecord.parts) {
                    ConfigHolder2 configHolder2 = (ConfigHolder2) multiRoleHandler.target;
                    vz0 envelope = new vz0(segment.a, segment.b);
                    double firstExtent = envelope.j();
                    if (firstExtent < configHolder2.b && firstExtent > 0.0d) {
                        configHolder2.b = firstExtent;
                    }
                    double secondExtent = envelope.i();
                    double minExtent = configHolder2.b;
                    // configHolder2.b tracks the smallest positive extent seen so far, and zero
                    // extents never lower it. secondExtent ends up as that minimum: with b at 2
                    // and extents 0.5 then 0, b drops to 0.5, and 0.5 is passed to
                    // ConfigHolder2.a.
                    if (secondExtent < minExtent && secondExtent > 0.0d) {
                        configHolder2.b = secondExtent;
                    } else {
                        secondExtent = minExtent;
                    }
                    vz0 itemEnvelope = ConfigHolder2.a(envelope, secondExtent);
                    ai2 root = configHolder2.a;
                    xh2[] nodes = root.b;
                    GeoPoint origin = MetadataHolder.c;
                    int index = ai2.a(itemEnvelope, origin.a, origin.b);
                    // A slot of -1 keeps the segment in the root's own list instead of in a node.
                    if (index == -1) {
                        root.a.add(segment);
                    } else {
                        xh2 node = nodes[index];
                        // A replacement node is built when the slot is empty or its bounds do not
                        // contain the envelope; any old node's bounds are merged in first, and the
                        // old node is passed to the new node's h().
                        if (node == null || !node.c.b(itemEnvelope)) {
                            vz0 expanded = new vz0(itemEnvelope);
                            if (node != null) {
                                expanded.h(node.c);
                            }
                            TaggedHolder2 taggedHolder2 = new TaggedHolder2((byte) 7, false);
                            taggedHolder2.data = new GeoPoint();
                            taggedHolder2.size = 0;
                            taggedHolder2.extra = null;
                            double maxExtent = expanded.j();
                            double otherExtent = expanded.i();
                            if (!(maxExtent > otherExtent)) {
                                maxExtent = otherExtent;
                            }
                            // Exponent of the larger extent picks the starting level.
                            int exponentBits = ((int) (Double.doubleToLongBits(maxExtent) >> 52)) & 2047;
                            // Subtracting 1022 from the biased exponent gives one more than the
                            // power of two: 3.0 is 1.5 x 2^1, so its exponent field is 1024 and
                            // the starting level is 2.
                            taggedHolder2.size = exponentBits - 1022;
                            taggedHolder2.extra = new vz0();
                            taggedHolder2.updateTileBounds(taggedHolder2.size, expanded);
                            // The level rises one step at a time until the bounds computed by
                            // updateTileBounds contain the expanded envelope.
                            while (!((vz0) taggedHolder2.extra).b(expanded)) {
                                taggedHolder2.size++;
                                taggedHolder2.updateTileBounds(taggedHolder2.size, expanded);
                            }
                            xh2 newNode = new xh2(taggedHolder2.size, (vz0) taggedHolder2.extra);
                            if (node != null) {
                                newNode.h(node);
                            }
                            nodes[index] = newNode;
                        }
                        xh2 target = nodes[index];
                        KeyEquivalence.m(null, target.c.b(itemEnvelope));
                        // If either coordinate pair passes ComponentErrors.l, the segment goes
                        // into the list of the node returned by f; otherwise it goes into the one
                        // returned by g.
                        boolean firstFlat = ComponentErrors.l(itemEnvelope.a, itemEnvelope.b);
                        boolean secondFlat = ComponentErrors.l(itemEnvelope.c, itemEnvelope.e);
                        (!firstFlat && !secondFlat ? target.g(itemEnvelope) : target.f(itemEnvelope)).a.add(segment);
                    }
                }
            }
            // Simplifying starts only after every record's segments are in the index, since all
            // simplifiers share the same filled multiRoleHandler.
            for (GeometryRecord geometryRecord2 : values) {
                mm3 simplifier = new mm3();
                simplifier.a = new IntersectionResult((byte) 2);
                simplifier.b = new MultiRoleHandler((byte) 20);
                Collections.synchronizedList(new ArrayList());
                simplifier.b = multiRoleHandler;
                simplifier.c = multiRoleHandler2;
                simplifier.f = tolerance;
                simplifier.d = geometryRecord2;
                simplifier.e = geometryRecord2.geometry.f.c;
                // Simplification covers the record's whole coordinate array, from index 0 to
                // length-1.
                simplifier.b(0, simplifier.e.length - 1, 0);
            }
            HashMap records = holder.requestManagers;
            wp3 transformer = new wp3((byte) 3);
            transformer.b = records;
            return transformer.k(geometry);
        }
    }

    public if1(byte b) {
        switch (b) {
            case 1:
                this.requestManagers = new HashMap();
                return;
            default:
                this.requestManagers = new HashMap();
                return;
        }
    }

    /**
     * This constructor leaves requestManagers null; b() assigns the map before the visit that
     * needs it.
     */
    public if1() {
    }

    public final j03 getRequestManager(Context context, com.bumptech.glide.a glideBox, EventHandler lifecycle, FragmentHost fragmentHost, boolean initialRequest) {
        j03 requestManager;
        // Glide's assertMainThread throws when called off the main thread, so the unsynchronized
        // HashMap is reached here only from that thread.
        com.bumptech.glide.util.Util.assertMainThread();
        com.bumptech.glide.util.Util.assertMainThread();
        HashMap hashMap = this.requestManagers;
        Object obj = hashMap.get(lifecycle);
        j03 targetRequestManager = (j03) obj;
        // The first call for a lifecycle creates the manager, stores it and registers an sx1 with
        // the lifecycle observer; later calls return the cached manager.
        if (targetRequestManager == null) {
            LifecycleObserverRegistry observer = new LifecycleObserverRegistry(lifecycle);
            ColorCodec host = new ColorCodec(this, fragmentHost);
            requestManager = new j03(glideBox, observer, host, context);
            hashMap.put(lifecycle, requestManager);
            observer.l(new sx1(this, lifecycle));
            // initialRequest matters only when the manager is created; an existing manager is
            // returned without calling j().
            if (initialRequest) {
                requestManager.j();
            }
        } else {
            requestManager = targetRequestManager;
        }
        return requestManager;
    }
}
