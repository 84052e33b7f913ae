/*
 * Client for the Play services Phenotype service. It gives the GmsClient base the service's
 * interface descriptor, its start action, a feature list and a fixed number from j. b turns the
 * bound IBinder into an interface object, reusing the local one when the binder is in the same
 * process.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class PhenotypeClient extends GmsClient {
    @Override
    public final int j() {
        return 9410000;
    }

    @Override
    public final ApiFeature[] f() {
        return Objects2.PHENOTYPE_FEATURES;
    }

    @Override
    public final String n() {
        return "com.google.android.gms.phenotype.internal.IPhenotypeService";
    }

    @Override
    public final String o() {
        return "com.google.android.gms.phenotype.service.START";
    }

    @Override
    public final IInterface b(IBinder iBinder) {
        IInterface iInterfaceQueryLocalInterface;
        // A null binder yields null.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns an object only for a binder in this process; a remote binder
        // is wrapped below.
        iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
        if (iInterfaceQueryLocalInterface instanceof BinderClientBase) {
            return (BinderClientBase) iInterfaceQueryLocalInterface;
        }
        // Wraps the remote binder under the same descriptor.
        return new BinderClientBase(iBinder, "com.google.android.gms.phenotype.internal.IPhenotypeService", (byte) 7);
    }

    public PhenotypeClient(Context context, Looper looper, int i, GeometryCollector settings, ConnectionListener connectionListener, EventListener2 eventListener) {
        super(context, looper, i, settings, connectionListener, eventListener);
    }
}
