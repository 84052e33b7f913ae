package unnamed;

import android.widget.Toast;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Looks up the address typed on AddressToUtmKt, launched in the screen's lifecycle scope so it
 * ends with the screen. Kind 1 (the search button) asks the device geocoder and, when it finds
 * nothing, hands the address to lookupAddress. Kind 0 (lookupAddress) asks the web geocoding
 * service. The lookup runs on the IO dispatcher; a found place is shown with showConversion, and
 * a failed web lookup shows the "address failed" toast.
 */
public final class SuspendTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final byte kind;
    public final AddressToUtmKt activity;
    public final String address;

    /** completion is null at every caller: launch hands the block its own continuation. */
    public SuspendTask(AddressToUtmKt activity, String address, Continuation<? super Unit> completion, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.address = address;
    }

    /** Called on the main thread. Returns Unit at once; the lookup goes on in a child coroutine. */
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        activity.showProgress(activity.getString(R.string.searching_location));
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (ioScope, ioContinuation) -> {
            // Both lookups give -9999 in both slots when nothing is found.
            double[] found = kind == 0
                    ? ToolkitUtils.fetchGeocodeFromApi(activity.getApplicationContext(), address)
                    : ToolkitUtils.geocodeLocation(activity.getApplicationContext(), address);
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (mainScope, mainContinuation) -> {
                showResult(found);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    private void showResult(double[] found) {
        activity.dismissProgress();
        if (found[0] != -9999.0 || found[1] != -9999.0) {
            activity.showConversion(found[0], found[1]);
        } else if (kind == 0) {
            Toast.makeText(activity, activity.getString(R.string.address_failed), Toast.LENGTH_LONG).show();
        } else {
            // The device geocoder found nothing: the web service is tried next, when it is on.
            activity.lookupAddress(address);
        }
    }
}
