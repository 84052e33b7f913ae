/*
 * A base client that passes its context, looper, API, wrapped listeners and client name to dk, and
 * keeps the scope set from the GeometryCollector. It reports those scopes from l and returns null
 * for both the account and the executor.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;
import java.util.concurrent.Executor;

public abstract class ScopedServiceClient extends dk {
    public final Set scopes;

    public ScopedServiceClient(Context context, Looper looper, int i, GeometryCollector geometryCollector, ConnectionListener connectionListener, EventListener2 eventListener2) {
        super(context, looper, ab8.a(context), ApiRegistry.api, i, new ConnectedCallback(CharClass.requireNonNull(connectionListener), (byte) 12), new IndexHolder(CharClass.requireNonNull(eventListener2), (byte) 7), (String) geometryCollector.clientName);
        Set set = (Set) geometryCollector.scopeSet;
        // Each scope is looked up in the set, and a scope that is absent logs a message and
        // throws.
        for (Scope scope : (Set<Scope>) set) {
            if (set.contains(scope)) continue;
            Logger2.log("Expanding scopes is not permitted, use implied scopes instead");
            throw null;
        }
        // The set is kept as given, so any later change to it shows through l.
        this.scopes = set;

    }

    @Override
    public final Account e() {
        return null;
    }

    @Override
    public final Set l() {
        return this.scopes;
    }

    @Override
    public final Executor h() {
        return null;
    }
}
