/*
 * Adapts many callback interfaces onto one object: the byte kind fixed at construction picks a
 * branch, and target is the object each method casts and calls into. Where a method switches on
 * kind, the listed kinds choose a specific target type and every other kind falls to the default
 * branch, so kind and target type must be chosen together or the cast throws ClassCastException.
 * processBlock rewrites the integer fields of a fieldTable through a long chain of bitwise
 * expressions and shares the static blockState between all calls. The other methods handle window
 * insets, child bounds for a list layout, event scripts sent in a Parcel, ad session events under
 * locks, and parsing caption descriptors into track records.
 */
package unnamed;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Polygon;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;

import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.TINActivity;
import info.evdeza.utmgeomap.measureActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Each instance serves one role at a time; the same object may be registered for several
 * interfaces, but only the methods whose cast matches target can run without a ClassCastException.
 */
public final class TaggedDispatcher implements ViewBoundsCallback, InsetsListener, wf1, ActionModeCallback, ConnectionFailureListener, CancelListener, HandlerKappa, ChildLayoutCallback, EventCallback, OutputWriter, ObjectConsumer, TaskCallback,
    SessionListener {

    /**
     * Fixed by each constructor and read by onComplete, onResult, onFailure, dispatchEvent and
     * dispatchCallback to choose a branch.
     */
    public final byte kind;
    /**
     * Cast to a different type in each method, so its runtime type must match the method being
     * called; it is null after the (byte, boolean) constructor.
     */
    public Object target;
    // The state that processBlock reads at its start and rewrites near its end, shared by every table.
    public static int blockState;

    /**
     * Leaves target null, so any method that reads a field or calls a method through target would
     * throw NullPointerException on an instance built this way.
     */
    public TaggedDispatcher(byte kind, boolean z) {
        this.kind = kind;
    }

    public TaggedDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaggedDispatcher(Object target, Object extra, byte kind) {
        this.kind = kind;
        this.target = extra;
    }

    /**
     * Uses kind 8 and writes this instance into the state's field a, so the state and the
     * dispatcher refer to each other; writeNestedMessage later casts target back to AbstractState.
     */
    public TaggedDispatcher(AbstractState target) {
        kind = 8;
        this.target = target;
        target.a = this;
    }

    /**
     * Kind 13 gets the shared immutable empty list, so nothing can be added to that target; every
     * other kind gets its own new DefaultTarget.
     */
    public TaggedDispatcher(byte kind) {
        this.kind = kind;
        switch (kind) {
        case 13:
            target = Collections.EMPTY_LIST;
            return;
        default:
            target = new DefaultTarget();
            return;
        }
    }

    /**
     * Uses kind 4; the WorkDatabaseHelper is built only for what its constructor does, because the
     * new reference is not stored anywhere.
     */
    public TaggedDispatcher(WorkDatabase_Impl target) {
        kind = 4;
        this.target = target;
        new WorkDatabaseHelper(target, (byte) 3);
    }

    private final void discardError(Throwable e) {
    }

    /**
     * Packs the native object id and a fixed event name into a creation event and sends it through
     * dispatchPublisherEvent, so target must be a PublisherWebViewProxy here too.
     */
    public final void reportNativeObjectNotCreated(long l) {
        DependencyContainer event = new DependencyContainer("creation");
        event.objectId = l;
        event.event = "nativeObjectNotCreated";
        dispatchPublisherEvent(event);
    }

    /**
     * Writes in a fixed order: a header of the tag and 2, then the size that nested.c(schema)
     * returns, then the body, which schema writes back through this dispatcher. The size must be
     * known and written before the body; calling these in another order would shift the output.
     */
    public final void writeNestedMessage(int tag, Object value, in4 schema) throws IOException {
        AbstractState state = (AbstractState) this.target;
        NestedMessage nested = (NestedMessage) value;
        state.t(tag, 2);
        state.R(nested.c(schema));
        schema.i(nested, this);
    }

    public final void dispatchPublisherEvent(DependencyContainer event) {
        // The script is built once and used twice, first for the log line and then as the only
        // string written to the parcel.
        String script = event.buildEventScript();
        String message = "Dispatching AFMA event on publisher webview: ".concat(script);
        int flags = ChunkedLogger.DEFAULT_FLAGS;
        ChunkedLogger.info(message);
        ProxyBase proxy = (PublisherWebViewProxy) this.target;
        // The parcel comes from the proxy's m1 and must be filled before b2 sends it with code 1;
        // writing after b2 would not reach the call.
        Parcel parcel = proxy.m1();
        parcel.writeString(script);
        proxy.b2(parcel, 1);
    }

    @Override
    public final void onConnectionFailed(ConnectionResultData result) {
        // A fixed exception is made for every failure; the details in result are not read, so the
        // sink cannot tell one failure from another.
        RuntimeException e = new RuntimeException("Connection failed.");
        ((ErrorSink) target).d(e);
    }

    @Override
    public final void onComplete() {
        // Undoes what dispatchEvent stored: kind 28 clears the native session's C, the default
        // clears the view session's D, and kind 23 only notifies a media view holder.
        switch (kind) {
        case 23: {
            x56 e = ((MediaViewOwner) this.target).e;
            // The holder's e may be unset, in which case nothing is notified; when it is set, the
            // call runs while holding its lock.
            if (e != null) {
                synchronized (e) {
                    e.n.J("_videoMediaView");
                }
            }
            return;
        }
        case 28: {
            NativeAdSession lock;
            NativeAdSession session = lock = (NativeAdSession) this.target;
            // Clears C under the same lock that dispatchEvent holds while setting it, so a clear
            // and a set cannot interleave.
            synchronized (lock) {
                session.C = null;
            }
            return;
        }
        default: {
            ViewAdSession lock;
            ViewAdSession session = lock = (ViewAdSession) this.target;
            synchronized (lock) {
                session.D = null;
            }
            return;
        }
        }
    }

    // Bit-sliced state update: mixes the state words in place; the arguments are not read.
    @Override
    public final void processBlock(byte[] input, byte[] output) {
        // Every expression works bit by bit on 32-bit ints, so each bit position is computed on
        // its own. For example, with Q0 = 0b1100 and R0 = 0b1010, i9 = ~Q0 & R0 gives 0b0010.
        // Fields are read and overwritten in a fixed order, and later expressions see the new
        // values, so moving a write above a read of the same field changes the result.
        fieldTable table = (fieldTable) this.target;
        int v0 = table.v0;
        int i = table.M0;
        int i1 = table.e1 ^ v0 & i;
        int i2 = table.Q0;
        int k = table.k;
        int i3 = table.l2 ^ (i1 & i2 | k);
        int i4 = table.R0;
        int i5 = table.Y1 ^ i4 | i2;
        int i6 = table.h2 ^ i4;
        int i7 = table.S1 ^ i6;
        int i8 = ~k;
        int i9 = ~i2 & i4;
        int i10 = table.O0;
        int e0 = table.e0;
        int i11 = i10 | e0;
        int i12 = table.N1 ^ i11;
        int i13 = v0 & ~i11;
        int i14 = ~i10 & e0;
        int i15 = ~i14;
        int i16 = v0 & i15;
        int i17 = i16 ^ table.B1;
        int i18 = table.D;
        int i19 = v0 & i14;
        int i20 = i19 ^ table.L0;
        // Takes the current static value once. It is used at 191, 261, 264 and 446, all before the
        // static is rewritten near the end, so each call mixes in the value left by the previous
        // call on any table.
        int i21 = blockState;
        // The new S1 depends on the old S1 through i7, on blockState, and on several other fields,
        // and is kept in i22 for the rest of the method.
        int i22 = i11 ^ i19 ^ i2 ^ (i6 ^ i5) & i8 ^ ~(i17 ^ i7 & i8) & i18 ^ i21;
        table.S1 = i22;
        int r2 = table.r2;
        int i23 = i22 | r2;
        int i24 = i3 ^ i18 & ~(i12 ^ i2 & (i ^ i16)) ^ table.T;
        // T, N, z, p and H are each XORed with their own old value, so their new contents depend
        // on the state before the call. Fields such as a2 and R0 below are overwritten outright
        // instead.
        table.T = i24;
        int i25 = table.H1;
        int i26 = i25 & i24;
        int i27 = i25 | i24;
        int i28 = ~i25;
        int i29 = ~i24;
        int i30 = i25 & i29;
        int i31 = i25 ^ i24;
        int i32 = i18 & (i10 ^ (i2 | i14 ^ i13) ^ i20 & i8);
        int i33 = i18 & (v0 ^ (i4 ^ i19 | i2) ^ table.x0);
        int i34 = i10 ^ e0;
        int i35 = i34 ^ v0;
        int i36 = i35 ^ i9 ^ (i2 | e0 & i15 ^ i19) & i8 ^ i33 ^ table.N;
        table.N = i36;
        int i37 = i36 & i25;
        int i38 = ~i37;
        int i39 = i25 & i38;
        int i40 = i36 ^ i25;
        int i41 = i25 | i36;
        int i42 = ~i36;
        int i43 = i25 & i42;
        int z = table.z;
        int i44 = i41 & i28;
        int i45 = i36 & i28;
        // The new z combines many fields with the old z; i46 then feeds the j and b1 terms that
        // follow.
        int i46 = i35 ^ i2 ^ (k | v0 ^ i2 & ~(i11 ^ v0 & ~i34)) ^ i32 ^ z;
        table.z = i46;
        int j = table.j;
        int i47 = ~i46;
        int i48 = j & i47;
        int b1 = table.b;
        int i49 = i46 | i48;
        int i50 = b1 & i49;
        int i51 = i46 | j;
        int i52 = j & i46;
        int i53 = ~b1;
        int i54 = j ^ i46;
        int i55 = ~j;
        int i56 = e0 & table.g0;
        int i57 = table.O | i56;
        int i58 = table.f1 ^ i57;
        int i59 = i56 ^ table.a1;
        int i60 = table.G;
        int i61 = b1 & ~i54;
        int i62 = i58 ^ i59 & ~i60 ^ table.p;
        table.p = i62;
        int i63 = ~i39 & i62;
        int i64 = i39 ^ i63;
        int i65 = i62 & i38;
        int i66 = i62 & i37;
        int i67 = i40 ^ i66;
        int i68 = i62 & i42;
        int i69 = i62 & i28;
        int i70 = i36 ^ i69;
        int i71 = i63 ^ i40;
        int i72 = table.F;
        int i73 = i72 | i44 ^ i69;
        int i74 = i62 & i25;
        int i75 = i25 ^ i74;
        int i76 = i41 ^ i74;
        int i77 = i39 ^ i62 & i45;
        int i78 = i36 ^ i66;
        int i79 = i36 ^ i62 & i36;
        int i80 = i62 & i43;
        int i81 = i36 ^ i80;
        int i82 = ~i40;
        int i83 = table.d1 | i21;
        int i84 = table.o2 ^ i83;
        int i85 = table.j1 & ~i84;
        int i87 = table.F1 | i21;
        int i88 = table.o1 ^ i87 ^ i85 ^ table.g;
        int i89 = table.B0;
        int c1 = table.c1;
        int i90 = c1 ^ (i88 | i89);
        int i91 = table.T1;
        int i92 = table.M;
        int i93 = i92 & (i91 ^ i88 & i91);
        int i94 = table.e2 ^ i88;
        int v1 = table.v1;
        int i95 = ~i88;
        int i96 = i92 & ~(table.h0 ^ v1 & i95);
        int i97 = i88 | i91;
        int i98 = table.n1 & i95;
        int i99 = table.U0;
        int i100 = c1 ^ (table.J0 | i88);
        int i101 = table.Z1 & i95;
        int i102 = i92 & (table.k1 ^ i101);
        int o = table.o;
        int i103 = i46 & i55;
        int i104 = table.d2 ^ i88;
        int i105 = i88 & ~table.C1;
        int i106 = table.Q ^ i105 ^ table.d;
        // H reads T0, d2, U0 and n1 here; those fields are rewritten later in this same call, so
        // this line must stay before those writes.
        int i107 = i104 ^ i92 & ~(table.T0 & i95) ^ (o | i99 ^ i98 ^ i92 & (i99 & i95)) ^ table.H;
        table.H = i107;
        int u0 = table.u0;
        int i108 = u0 & i107;
        int f0 = table.f0;
        int i109 = ~f0;
        int i110 = table.u2 ^ i107;
        int i111 = ~i107;
        int i112 = u0 & i111;
        int i113 = i112 ^ table.V1;
        int i114 = f0 | i112;
        int i115 = u0 ^ i114;
        int i116 = i112 ^ f0;
        int i117 = i108 ^ f0;
        int i118 = i107 & ~u0;
        int i119 = i107 & ~i118;
        int i120 = f0 | i119;
        int i121 = i119 ^ table.A;
        int i122 = u0 ^ i107;
        int i123 = f0 | i122;
        // The old h and y2 are read here and replaced at 317 and 318, so these reads must come
        // first.
        int i124 = i88 & table.h;
        int i125 = table.y2 ^ i124 ^ table.r;
        int i126 = i52 ^ i125;
        int i127 = i125 & i48;
        int i128 = i125 & i47;
        int i129 = i54 ^ i128;
        int i130 = i125 & ~i51;
        int i131 = i103 ^ i130;
        // a2, h, y2, R0, Y0, s2 and z0 are derived only from values computed in this call, and
        // none of them mixes in its own previous value.
        table.a2 = i129 ^ b1 & ~(i46 ^ i125 & j) ^ (i131 ^ (i129 | b1)) & i111;
        int i132 = i125 & i46;
        table.h = i48 ^ i132 ^ (b1 | i126) ^ (i107 | i51 ^ i127 ^ i126 & i53);
        table.y2 = i126 ^ i50 ^ (i107 | b1 & ~(i103 ^ i128));
        int i133 = i27 & i29;
        int i134 = i24 & i28;
        int i135 = i24 & ~i26;
        table.R0 = (j ^ i130 ^ (b1 | i125)) & i111;
        table.Y0 = i46 ^ i125 ^ (j ^ i125) & i53 ^ (j ^ i129 & i53) & i111;
        int i136 = (i49 ^ i132) & i53;
        table.s2 = i131 ^ i61 ^ (i107 | i103 ^ i127 ^ i136);
        table.z0 = i52 ^ i125 & i52 ^ i52 & i53 ^ (i107 | j ^ i136);
        int i137 = i89 & i95;
        int i138 = i90 ^ i92 & (table.Q1 ^ i137);
        int i139 = ~o;
        int i140 = i94 ^ i96 ^ (i88 & ~table.E ^ i93 | o) ^ table.g2;
        table.g2 = i140;
        int i141 = ~i140;
        int i142 = i134 & i141;
        int i143 = i31 ^ i142;
        int i144 = table.I1;
        int i145 = i144 | i140;
        int i146 = i26 & i141;
        int i147 = table.L;
        int i148 = ~(i27 ^ i146) & i147;
        // From here to 365 each output mixes the L term (i147) with H1/T combinations and the new
        // g2 (i140), so all of them change whenever g2 changes.
        table.A2 = i27 ^ i148;
        int v = table.v;
        int i149 = ~v;
        table.L0 = i26 ^ i147 & i141;
        int i150 = i27 ^ (i140 | i31);
        table.l2 = i27 ^ (i140 | i26) ^ i147;
        int i151 = i140 | i25;
        int i152 = i26 ^ i151;
        table.C1 = i152 ^ (i147 | i150);
        table.Q1 = i152 ^ i148;
        int i153 = i140 | i135;
        int i154 = ~(i27 ^ i153) & i147;
        table.c = i147 | i151;
        int i155 = i25 & i141;
        int i156 = i155 & i147;
        table.B2 = i150 ^ i156;
        table.I0 = i30 ^ i27 & i141 ^ i152 & i147;
        table.X0 = i143 ^ ~(i30 ^ i153) & i147;
        table.n2 = i140 | i133;
        table.F1 = (i26 ^ i146) & i147;
        table.r1 = i134 ^ i142 ^ i147;
        table.s0 = i27 ^ i142 ^ table.s0;
        int i157 = i30 ^ i155;
        table.F0 = i157 ^ i156;
        table.e2 = i157 ^ i154;
        table.S0 = i26 ^ i30 & i141 & i147;
        int i0 = table.i0;
        int q0 = table.q0;
        int i158 = i140 & i149;
        int i159 = (i97 ^ i92 & ~(q0 ^ (i88 | i0))) & i139;
        int i160 = i88 & ~table.t2;
        int i161 = table.K0 ^ i160 ^ table.f;
        int i162 = i161 ^ i140;
        int i163 = v | i161 ^ (i144 | i162);
        int i164 = ~i144;
        int i165 = i161 & i141;
        int i166 = i144 | i165;
        int i167 = i140 | i165;
        int i168 = (i161 ^ i145) & i149;
        int i169 = i144 | i161;
        int i170 = ~i161;
        int i171 = i140 & i170;
        // The chained assignment stores the result in T1 and keeps it in i172. T1 was read at 269,
        // before this write, as part of computing i93 and i97.
        int i172 = table.T1 = i161 ^ i166 ^ (v | i171) ^ (i147 | i140 ^ i167 & i164 ^ (i171 ^ i162 & i164) & i149);
        int i173 = i140 & ~i171;
        int i174 = i144 | i173;
        int i175 = ~i147;
        // The nested assignment first stores M0, then i1 = M0 ^ i158. M0 was already read at 167,
        // so that earlier use saw the old M0.
        int i176 = table.i1 = (table.M0 = i161 ^ i174) ^ i158;
        int i177 = (table.t2 = i140 ^ i174) ^ (v | i167 ^ i145) ^ (i173 ^ i144 ^ (i165 ^ i169) & i149) & i175;
        int i178 = (table.v1 = i172 ^ r2 & i177) ^ table.a0;
        table.a0 = i178;
        // x2 is stored first and then XORed into the old k0, so k0 keeps its previous contents
        // mixed in.
        int i179 = table.k0 = (table.x2 = i172 ^ (i177 | r2)) ^ table.k0;
        int i180 = i162 ^ i166 ^ i163 ^ (i147 | i169 ^ (i171 ^ i161 & i164) & i149);
        int i181 = table.m1 = i144 | (i161 | i140);
        int i182 = table.W;
        int i183 = i176 ^ (i181 ^ i168) & i175;
        table.W = i183 ^ (i180 | r2) ^ i182;
        int i184 = i183 ^ r2 & i180 ^ i10;
        table.O0 = i184;
        int i185 = i100 ^ i92 & ~(q0 ^ i88 & ~table.P);
        int i186 = table.Z;
        int i187 = i138 & i139;
        int i188 = i45 ^ i62 & i82;
        int i189 = table.Z = i185 ^ i159 ^ i186;
        int i190 = i88 & table.b2;
        int i191 = table.F2 ^ i190 ^ table.x;
        int i192 = ~i43 & i191;
        int i193 = ~i72;
        int i194 = i191 & i43;
        int j0 = table.j0;
        int i195 = table.C;
        int i196 = i76 ^ i192 ^ i73 ^ j0 & ~(i80 ^ i194 ^ (i81 ^ i191 & i36) & i193) ^ i195;
        table.s = i196;
        int i197 = ~i178;
        // c0 is updated from the old c0 and from values derived from p, N, H1 and the new x
        // (i191).
        table.c0 = i71 ^ i191 & ~i78 ^ (i65 ^ i191 & ~i68) & i193 ^ j0 & ~(i43 ^ i191 & i79 ^ (i77 ^ i192 | i72)) ^ table.c0;
        table.P1 = (table.Y = i65 ^ i25 & ~i191 ^ (~i41 & i191 ^ i68 | i72)
                ^ j0 & ~(i67 ^ i191 & i41 ^ (i188 ^ i191 & ~i44) & i193) ^ table.Y) & i184;
        int i198 = table.G = i70 ^ i191 & ~i75 ^ (i72 | i191) ^ ((i75 | i191) ^ (i64 ^ i194 | i72)) & j0 ^ i60;
        int i199 = table.D0 ^ i137 ^ i102 ^ i187 ^ table.d0;
        table.d0 = i199;
        int i200 = i199 | b1;
        int c2 = table.c2;
        int i201 = ~i200 & c2;
        int i202 = c2 & i199;
        // D0 was read at 417 to build i199 and is overwritten here with i199 ^ (c2 & i199), so the
        // read must stay above this write.
        int i203 = table.D0 = i199 ^ i202;
        int i204 = i199 & i53;
        int i205 = c2 & (table.M1 = i204 | b1);
        int i206 = i204 ^ table.o0;
        int i207 = i204 ^ c2;
        int i208 = table.k2 = i204 ^ c2 & i204;
        int i209 = b1 & ~i199;
        int i210 = table.g0 = i209 ^ c2 & ~i204;
        int i211 = c2 & i209;
        int i212 = table.e1 = b1 ^ i211;
        int i213 = table.A1 ^ i209;
        int i214 = c2 & ~(b1 & ~i209);
        int i215 = i200 ^ i214;
        int i216 = i199 ^ i214;
        int i217 = b1 ^ i214;
        int i218 = table.Z1 = i209 ^ i201;
        int i219 = i209 ^ table.G1;
        int i220 = table.z2 = i199 ^ b1;
        int i221 = i220 ^ c2;
        int i222 = b1 & i199;
        table.G0 = b1 ^ c2 & i222;
        int i223 = i222 ^ table.O1;
        int i224 = i204 ^ i202;
        int i225 = table.V0 & ~i21;
        int i226 = table.H0 ^ i225 ^ table.E0 ^ table.u;
        int i227 = ~i195;
        int e = table.e;
        int i228 = i226 & i227;
        int i229 = e ^ i228;
        int i230 = ~i226 & e;
        int i231 = ~i230 & e;
        int i232 = table.K;
        int i233 = i232 & ~i231;
        int i234 = i195 | i231;
        int i235 = i230 ^ i195;
        int i236 = i226 & ~e;
        int i237 = i236 | e;
        int i238 = e & i226;
        int i239 = i238 & i227;
        // Several fields read earlier in this call, such as q0 at 367 and d1 at 261, are rewritten
        // from 462 onward, so the current call uses their old values and the next call sees the
        // new ones.
        int i240 = table.q0 = i231 ^ (i195 | i226) ^ i232 & ~i239;
        int i241 = i226 | e;
        int i242 = table.d1 = i241 ^ i228;
        int i243 = i226 ^ e;
        int i244 = i243 & i227;
        int m = table.m;
        int i245 = i195 | i243;
        int i246 = table.K1;
        int i247 = i241 ^ i195 ^ i232 & (i238 ^ i239) ^ (i236 ^ i245 ^ i232 & i237) & ~m;
        int i248 = ~i247 & i246;
        table.P = i247 & ~i246;
        int i249 = i226 ^ i234 ^ i232 & ~(i243 ^ (i195 | i241)) ^ (e ^ i245 ^ i233 | m);
        int i250 = i232 & (i237 ^ i244);
        int i251 = i249 | i246;
        int i252 = table.X;
        int i253 = i235 ^ i250 ^ (m | i229 ^ i232 & i244);
        int i254 = i112 & i109;
        int i255 = i122 ^ i254;
        int i256 = i253 ^ i246 & i249 ^ i252;
        table.X = i256;
        int i257 = ~i256;
        int i258 = ~i106;
        int i259 = i112 ^ i122 & i109 ^ i256 & ~i116;
        // o is read at 287 and 369 through i139 before this write, so those terms use the old o.
        int i260 = i255 ^ i116 & i257 ^ (i106 | i259) ^ (i46 | i254 ^ i259 & i258) ^ o;
        table.o = i260;
        int i261 = i256 & ~i113;
        int i262 = i256 & i121;
        int i263 = i110 ^ i256 ^ (i112 ^ i114 ^ i256 & ~(i107 ^ i107 & i109)) & i258
                ^ (i121 ^ (i121 | i256) ^ (i106 | i118 ^ i262)) & i47 ^ table.a;
        table.a = i263;
        table.D = i121 ^ i113 & i257 ^ (i106 | i254 ^ i261)
                ^ (i46 | i118 ^ i108 & i109 ^ i261 ^ (i107 ^ i256 & ~((i107 | i112) ^ i123) | i106)) ^ i18;
        int i264 = i255 ^ i256 & ~i117 ^ (i106 | i115 ^ i262) ^ (i120 ^ i256 & i108 ^ (i106 | i254 ^ i256 & i109)) & i47
                ^ i232;
        table.B1 = i264;
        int i265 = i264 & i178;
        int i266 = i264 & i196;
        int i267 = i196 ^ i266;
        int i268 = i178 | i267;
        int i269 = i267 & i197;
        int i270 = i253 ^ i251 ^ table.J;
        table.J = i270;
        int i271 = i270 & r2;
        table.K0 = i271;
        int i272 = r2 & ~i271;
        int i273 = table.B;
        int i274 = i273 | i272;
        int i275 = ~r2;
        int i276 = ~i273;
        int i277 = i270 & i275 & i276;
        int i278 = i22 & (i271 ^ i277);
        int t = table.t;
        int i279 = ~i270;
        int i280 = t & i279;
        int i281 = i273 | i270;
        int i282 = r2 & i279;
        int i283 = i22 & i282;
        int i284 = t & i270;
        int i285 = f0 & i279;
        int i286 = ~i22;
        int l = table.l;
        int i287 = i273 & i285;
        int i288 = i270 ^ r2;
        int i289 = i273 | i288;
        int i290 = i288 & i276;
        int i291 = i161 | i282 & i276 ^ (i282 ^ i277) & i286 ^ i189 & (i272 ^ i274 ^ i290 & i286);
        int i292 = ~(i273 & (i285 ^ t & i285)) & l;
        int i293 = i189 & ~(i290 ^ (i22 | i288));
        // V0 was read at 446 and is replaced here, which again ties the result to the order of
        // these lines.
        int i294 = table.V0 = table.p0 ^ i289 & i286;
        int i295 = f0 ^ i284 ^ i273;
        int i296 = i161 | i270 ^ (r2 ^ i289) & i286 ^ i189 & ~(i270 ^ (i270 ^ table.I2 | i22));
        int i297 = f0 ^ i270;
        int i298 = i297 ^ table.t0;
        int i299 = i273 & i297;
        int i300 = i270 & i109;
        int i301 = t & i300;
        int i302 = (i300 ^ i301) & i273;
        int i303 = i273 & (i285 ^ i301);
        int i304 = i22 & ~(r2 ^ i281);
        int i305 = i288 ^ i281;
        table.u = i294 ^ i189 & (i305 ^ i304) ^ i296 ^ i226;
        int i306 = i270 | r2;
        int i307 = i275 & i306;
        int i308 = table.H0 = i307 ^ i290;
        int i309 = i306 ^ (i273 | i307);
        table.o1 = i309;
        int i310 = table.c1 = i309 ^ i278 ^ i189 & ~(i309 ^ i305 & i286);
        int i311 = i306 & i276;
        int i312 = i22 | i311;
        int i313 = i310 ^ ((table.n1 = i308 ^ i312) ^ i293) & i170 ^ i88;
        table.g = i313;
        table.e0 = i271 ^ i312 ^ i306 & i189 ^ i291 ^ e0;
        int i314 = table.U = i305 ^ i22 & ~(r2 ^ (i273 | i306)) ^ i189 & ~(i306 ^ i274 ^ i23)
                ^ (i161 | i311 ^ i283 ^ (i311 ^ i304) & i189) ^ table.U;
        int i315 = i270 & f0;
        int i316 = ~i315;
        int i317 = t & i316;
        int n = table.n;
        int i318 = i196 & i197;
        int i319 = t & i315;
        int i320 = (n ^ i315 & i276) & l;
        int i321 = i270 & i316;
        int i322 = i297 ^ (i273 | i321);
        int i323 = (i315 ^ i319) & i273;
        int i324 = i315 ^ i280;
        int i325 = f0 | i270;
        int i326 = l & (table.g1 ^ i325);
        table.t0 = (table.y = i295 ^ (i324 ^ i273 & ~(i319 ^ i325)) & l ^ (i315 ^ i317 ^ i302 ^ l & ~(i324 ^ i299)) & i258 ^ table.y)
                & ~i198;
        table.Z0 = i324 ^ i273 & ~i317 ^ i326 ^ (i106 | i270 ^ i284 ^ l & ~(t & ~i325 ^ i287)) ^ table.Z0;
        int i327 = i325 ^ t ^ i303 ^ l & ~i322 ^ (i106 | i315 ^ t & ~i321 ^ i273 & ~(i325 & i279 ^ i317) ^ i322 & l)
                ^ table.S;
        table.S = i327;
        int i328 = i327 ^ i266;
        int i329 = i328 & i197;
        int i330 = i264 & i327;
        int i331 = ~i313;
        int i332 = ~i327;
        int i333 = i196 & i332;
        int i334 = i333 ^ i330;
        int i335 = i327 ^ i196;
        int i336 = i335 ^ i264 ^ i269;
        int i337 = i327 & i196;
        int i338 = i264 & i337;
        // A is rewritten here, after its old value was read at 304 through i121.
        int i339 = table.A = i337 ^ i264 ^ i178 ^ (i334 ^ i265 | i313);
        int i340 = i196 ^ i338;
        int i341 = i327 | i196;
        int i342 = i264 & i341;
        int i343 = i313 | i327 ^ i342 ^ i337 & i197;
        int i344 = i266 ^ (i178 | i341 ^ i264);
        int i345 = i313 | i344;
        int i346 = ~i196;
        int i347 = i341 & i346;
        int i348 = i268 ^ (i347 ^ i338 ^ (i178 | i327)) & i331;
        int i349 = i313 | i340 ^ (i333 ^ i264 & ~i341) & i197;
        int i350 = i327 & i346;
        int i351 = table.V1 = i334 ^ (i350 ^ i264 & ~i347) & i197 ^ (i313 | (i350 ^ i264 & i350) & i178);
        int i352 = i220 ^ i214;
        int i353 = table.f2 = i327 ^ i264 & i332 ^ (i178 | i196 ^ i330) ^ (i340 ^ (i196 ^ i342) & i197) & i331;
        int i354 = i298 ^ i292 ^ (i106 | t & i325 ^ i323 ^ i320) ^ i92;
        table.M = i354;
        table.h0 = i263 ^ i354;
        table.X1 = ~i263 & i354;
        // The nested writes store E0 first, then T0 = ~E0 & M, and i355 combines T0 with the new
        // U.
        int i355 = i314 & ~(table.T0 = ~(table.E0 = i263 & i354) & i354);
        int i356 = i354 | i263;
        table.n = i356;
        table.k1 = (i355 ^ i356) & ~i179;
        int i357 = ~i354;
        table.u2 = i356 & i357;
        table.x1 = i263 & i357;
        int i358 = i354 ^ i313;
        table.U0 = i358;
        table.J0 = i358 ^ i260;
        int i359 = i354 | i313;
        int i360 = i359 & i331;
        int i361 = i354 & i313;
        int i362 = i354 & i331;
        int i363 = ~i361;
        int i364 = i313 & i363;
        int i365 = i260 | i354;
        // C is stored, XORed with i248 and written into the static blockState, then XORed with the
        // old A0 to give the new A0. Because the static is shared, calls on any table read and
        // write the same value, so the order of calls across tables changes later results.
        int i366 = (blockState = (table.C = i240 ^ (i242 ^ i250 | m)) ^ i248) ^ table.A0;
        table.A0 = i366;
        table.o0 = (table.b2 = i220 ^ i366 & i207) ^ i36 & (c2 ^ ~i206 & i366);
        int i367 = ~i366;
        int i368 = table.m2 = i208 ^ ~i215 & i366;
        int i369 = i36 & (i217 ^ i219 & i367);
        int i370 = table.l1 = i220 ^ (i224 | i366);
        int i371 = table.y1 = (table.x0 = i352 ^ i366) ^ i36 & (i217 ^ ~i221 & i366);
        table.K1 = i210 ^ i366 & i199 ^ i36 & ~(i218 ^ table.J2 & i367) ^ (i368 ^ i36 & ~(i208 ^ i223 & i367)) & i193 ^ i246;
        int i372 = i336 ^ i349;
        int i373 = i344 ^ i345;
        int i374 = i335 ^ i338 ^ i318 ^ i343;
        int i375 = i200 ^ i201;
        int i376 = i370 ^ i36 & ~(i210 ^ i213 & i367) ^ (i72 | i205 ^ i211 & i367 ^ i36 & (c2 ^ i209 & i367)) ^ i0;
        table.i0 = i376;
        int i377 = i376 & i359 ^ i359;
        int i378 = ~i260;
        int i379 = i347 ^ (i328 ^ i329) & i331;
        table.A1 = i376 ^ i377 & i378;
        table.j1 = i377 ^ i365;
        int i380 = table.I = i361 ^ ~i364 & i376;
        int i381 = ~i359 & i376;
        int i382 = i360 ^ i381;
        table.f1 = i361 ^ (i260 | i382);
        int i383 = i376 & i354;
        table.F2 = i361 ^ i260 & (i361 ^ i383);
        table.a1 = i381;
        table.O1 = i359 ^ i381;
        table.o2 = i358 ^ i376 ^ i382 & i260;
        table.p0 = i362 ^ i376 ^ ~(i376 & i362) & i260;
        table.J2 = i313 ^ i376 & i363;
        table.h2 = (table.W0 = i361 ^ ~i358 & i376) ^ ~(i376 & i358 ^ i313) & i260;
        table.x = (table.d2 = i339 ^ (i376 | i373)) ^ i191;
        table.f = i351 ^ (i376 | i379) ^ i161;
        table.N1 = i380 ^ (i358 ^ i383) & i378;
        table.d = i372 ^ (i348 | i376) ^ i106;
        table.I2 = i376 & i331 & i260 ^ i376;
        table.Y1 = i376 & i361 & i378;
        table.g1 = i354 ^ i383;
        table.r = (table.Q = i353 ^ (i374 | i376)) ^ i125;
        table.t1 = i212 ^ (i216 | i366);
        // This is the last write. G1 uses the new O0 (i184) computed at 396, so it must stay after
        // that line.
        table.G1 = (table.k = i371 ^ ((table.B0 = i203 ^ (i375 | i366)) ^ i369) & i193 ^ k) & ~i184;
    }

    @Override
    public final int getChildTopWithInsets(View view) {
        // The same layout params are fetched twice. Subtracting the decoration inset b.top and the
        // top margin gives the top edge including decorations, for example top 100, inset 8 and
        // margin 4 give 88.
        ViewGroup.MarginLayoutParams layoutParams = (DecoratedLayoutParams) view.getLayoutParams();
        return view.getTop() - ((DecoratedLayoutParams) view.getLayoutParams()).b.top - layoutParams.topMargin;
    }

    public final void resetListeners(QueuedValue a) {
        // The new value is stored first, then each queued listener is notified, and only
        // afterwards is the queue cleared and b set to null. Clearing inside the loop would make
        // the iterator throw ConcurrentModificationException.
        ListenerQueue holder = (ListenerQueue) this.target;
        holder.a = a;
        Iterator iterator = ((LinkedList) holder.c).iterator();
        while (iterator.hasNext()) {
            ((QueuedListener) iterator.next()).b();
        }
        ((LinkedList) holder.c).clear();
        holder.b = null;
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast only checks that the result is Void; its value is not used before the owner's
        // o() runs.
        Void v = (Void) o;
        ((ResultCallback3) ((MatcherHolder) target).b).a.o();
    }

    @Override
    public final JSONObject getPayload() {
        // Always null, so callers get no payload from this instance.
        return null;
    }

    @Override
    public final void onResult(Object o) {
        // Kind 18 reports success to the relay with true, matching onFailure's false. Kind 25
        // forwards the request to the relay. Any other kind treats the result as the database.
        switch (kind) {
        case 18: {
            Void v = (Void) o;
            ((ResultRelay) this.target).f.W(true);
            return;
        }
        case 25:
            ((RequestRelay) this.target).c.c0((Request) o);
            return;
        default: {
            SQLiteDatabase database = (SQLiteDatabase) o;
            // Any exception from k is logged and not rethrown, so a failed database action never
            // reaches the caller. A null message is logged as the text "null" through
            // String.valueOf.
            try {
                ((OfflinePingStore) this.target).k(database);
            } catch (Exception e) {
                String message = String.valueOf(e.getMessage());
                int flags = ChunkedLogger.DEFAULT_FLAGS;
                ChunkedLogger.error("Error executing function on offline buffered ping database: ".concat(message));
            }
            return;
        }
        }
    }

    @Override
    public final boolean onActionItemClicked(qb2 menu, MenuItem item) {
        // Always false, so no action item is handled here.
        return false;
    }

    @Override
    public final void onTaskComplete(Object o) {
        // The outcome is only cast and never read; completion alone drives what follows.
        TaskOutcome outcome = (TaskOutcome) o;
        GeocodeResult result = ((GeocodeRequest) this.target).b;
        PendingReply payload;
        // The busy flag is cleared and the pending reply is taken under the result's lock. The
        // dispatch below runs after the lock is released, and only when a reply was pending.
        synchronized (result) {
            result.b = false;
            payload = (PendingReply) ((ReplyHolder) result.c).b;
        }
        if (payload != null) {
            ((ReplyDispatcher) result.e).d(payload, 2441);
        }
    }

    @Override
    public final void dispatchCallback(Object o) {
        // Unlike the other callbacks, the argument o is the receiver and target is the value
        // passed to it; kinds 19 and 20 choose the receiver and argument types, and every other
        // kind falls to the playback pair.
        switch (kind) {
        case 19:
            ((NotificationTarget) o).F((NotificationPayload) target);
            return;
        case 20:
            ((ConverterTarget) o).r0((ConverterOptions) target);
            return;
        default:
            ((PlaybackTarget) o).t0((PlaybackListener) target);
            return;
        }
    }

    @Override
    public final void onTouch(MotionEvent event) {
    }

    @Override
    public final JSONObject getJsonPayload() {
        // Always null.
        return null;
    }

    @Override
    public final int getCount() {
        // Delegates to the layout's F().
        return ((ListLayout) target).F();
    }

    @Override
    public final int getRemainingCount() {
        // Returns the layout's n minus C(); for example n = 10 and C() = 3 give 7. A negative
        // result is possible if C() exceeds n.
        ListLayout source = (ListLayout) this.target;
        return source.n - source.C();
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat p) {
        // The rect is created on first use and reused afterwards, then filled with the left, top,
        // right and bottom insets.
        NavigationView navView = (NavigationView) this.target;
        Rect rect = navView.b;
        if (rect == null) {
            rect = new Rect();
            navView.b = rect;
        }
        int left = p.b();
        InsetsImpl insets = p.a;
        rect.set(left, p.d(), p.c(), p.a());
        NavigationPresenter presenter = navView.B;
        presenter.getClass();
        // The menu's top padding changes only when the top inset differs from the stored F0. It
        // equals the inset only when the presenter has no children in b and D0 is set; otherwise
        // it is 0. For example, moving from 0 to 24 with no children and D0 true gives top padding
        // 24.
        int newTop = p.d();
        int current = presenter.F0;
        boolean willNotDraw = false;
        if (current != newTop) {
            presenter.F0 = newTop;
            int padTop = presenter.b.getChildCount() <= 0 && presenter.D0 ? presenter.F0 : 0;
            View menuView = presenter.a;
            menuView.setPadding(0, padTop, 0, menuView.getPaddingBottom());
        }
        View menuView = presenter.a;
        // The bottom padding always follows the current bottom inset, whether or not the top
        // changed.
        menuView.setPadding(0, menuView.getPaddingTop(), 0, p.a());
        InsetsDispatch.b(presenter.b, p);
        // The view skips drawing when the insets equal the InsetValues.e constant or when
        // navView.a is null; in every other case it draws, and the redraw is posted after the flag
        // is set.
        navView.setWillNotDraw(insets.m().equals(InsetValues.e) || navView.a == null ? true : willNotDraw);
        navView.postInvalidateOnAnimation();
        return insets.c();
    }

    @Override
    public final View getChildAt(int i) {
        // Delegates to the layout's t(i) with the same index.
        return ((ListLayout) target).t(i);
    }

    @Override
    public final int getChildBottomWithInsets(View view) {
        // Mirrors getChildTopWithInsets: bottom plus decoration inset plus bottom margin, for
        // example 200 + 8 + 4 = 212.
        ViewGroup.MarginLayoutParams layoutParams = (DecoratedLayoutParams) view.getLayoutParams();
        return view.getBottom() + ((DecoratedLayoutParams) view.getLayoutParams()).b.bottom + layoutParams.bottomMargin;
    }

    @Override
    public final void onDestroyActionMode(qb2 menu) {
        Toolbar toolbar = (Toolbar) this.target;
        OverflowPresenter presenter = toolbar.a.C0;
        // Menu providers are notified only when there is no overflow presenter or when its k()
        // returns false. The copy-on-write list is iterated over a snapshot, so providers added or
        // removed during the loop do not cause an exception.
        if (presenter == null || !presenter.k()) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) toolbar.P0.c) {
                entry.a.s();
            }
        }
        // The toolbar's callback, when set, receives the menu after the providers have been
        // handled.
        ConnectedCallback callback = toolbar.X0;
        if (callback != null) {
            callback.s(menu);
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        // Kind 18 reports false to the relay, kind 25 drops the failure silently, and any other
        // kind logs it. A null message is logged as the text "null".
        switch (kind) {
        case 18:
            ((ResultRelay) this.target).f.W(false);
            return;
        case 25:
            return;
        default: {
            String message = String.valueOf(e.getMessage());
            int flags = ChunkedLogger.DEFAULT_FLAGS;
            ChunkedLogger.error("Failed to get offline buffered ping database: ".concat(message));
            return;
        }
        }
    }

    @Override
    public final void dispatchEvent(PlayerEvent event) {
        switch (kind) {
        // The event is stored in C and started while the session lock is held; onComplete clears C
        // under the same lock.
        case 28: {
            NativeAdSession holder = (NativeAdSession) this.target;
            NativeAdEvent nativeEvent = (NativeAdEvent) event;
            synchronized (holder) {
                holder.C = nativeEvent;
                nativeEvent.a();
            }
            return;
        }
        default: {
            ViewAdEvent viewEvent = (ViewAdEvent) event;
            ViewAdSession holder = (ViewAdSession) this.target;
            synchronized (holder) {
                // Any previous view event is finished with d() before the new one replaces it, so
                // at most one event is held in D. The new event's view, if it has one, is given
                // the session, a callback is registered, and only then is the event started with
                // a().
                ViewAdEvent previous = holder.D;
                if (previous != null) {
                    previous.d();
                }
                holder.D = viewEvent;
                DestroyableView view = viewEvent.l;
                if (view != null) {
                    view.y(holder);
                }
                holder.i.b(new ViewAdCallback(viewEvent, holder, holder.i, holder.A));
                viewEvent.a();
            }
            return;
        }
        }
    }

    public final List parseCea608Tracks(DescriptorData descriptor) {
        // Reads the descriptor bytes as a sequence of tag, length and body entries while bytes
        // remain. After each entry the reader jumps to end, so bytes not consumed inside an entry
        // are skipped.
        ByteWriter reader = new ByteWriter(descriptor.c);
        // Starts from the target list. If no entry has tag 134, that list is returned unchanged;
        // if several entries have tag 134, the list built from the last one is returned.
        List tracks = (g87) this.target;
        while (reader.B() > 0) {
            int tag = reader.I();
            int len = reader.I();
            int end = reader.b + len;
            if (tag == 134) {
                ArrayList list = new ArrayList<>();
                tracks = list;
                // Only the low five bits give the number of services, so at most 31 records are
                // read per entry.
                int count = reader.I() & 0x1f;
                for (int index = 0; index < count; index++) {
                    String lang = reader.k(3, StandardCharsets.UTF_8);
                    int ctrl = reader.I();
                    int isCea708;
                    // The top bit of the control byte picks the format. For example, 0x85 has bit
                    // 0x80 set, so it gives cea-708 with service 0x85 & 0x3f = 5; 0x05 gives
                    // cea-608 with service fixed at 1.
                    if ((ctrl & 0x80) != 0) {
                        isCea708 = 1;
                    } else {
                        isCea708 = 0;
                    }
                    int service;
                    String mime;
                    if (isCea708 != 0) {
                        service = ctrl & 0x3f;
                        mime = "application/cea-708";
                    } else {
                        mime = "application/cea-608";
                        service = 1;
                    }
                    // Reads one flag byte and then skips one byte. Only 708 records get
                    // initialization data: a single byte 1 when flag bit 0x40 is set and 0
                    // otherwise, while 608 records get null.
                    byte flagByte = (byte) reader.I();
                    reader.E(1);
                    List data;
                    if (isCea708 != 0) {
                        byte[] empty = Empties.a;
                        data = Collections.singletonList((flagByte & 0x40) != 0 ? new byte[]{1} : new byte[]{0});
                    } else {
                        data = null;
                    }
                    // Each record carries the mime type, the three-byte language read as UTF-8,
                    // the service number and the data, and is wrapped as one list element.
                    ProfileRecord record = new ProfileRecord();
                    record.d(mime);
                    record.d = lang;
                    record.M = service;
                    record.q = data;
                    list.add(new ChunkData(record));
                }
            }
            reader.D(end);
        }
        return tracks;
    }

    @Override
    public final void dispatchRequest(RequestInfo request) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((RequestReceiver) target).t(request.e());
        } catch (RemoteException e) {
            ChunkedLogger.logError("", e);
        }
    }
}
