/*
 * Carries a View and a Map across a Parcel as binder wrappers: the constructor unwraps two
 * IBinders through ObjectWrapperStub, and writeToParcel wraps each again as fields 1 and 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Map;

public final class ViewMapParcelable extends ParcelableBase {
    public static final Parcelable.Creator<ViewMapParcelable> CREATOR = new ConfigCreator((byte) 25);
    public final View view;
    public final Map map;

    public ViewMapParcelable(IBinder viewWrapper, IBinder mapWrapper) {
        this.view = (View) ObjectWrapperStub.unwrap(ObjectWrapperStub.asInterface(viewWrapper));
        this.map = (Map) ObjectWrapperStub.unwrap(ObjectWrapperStub.asInterface(mapWrapper));
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position must be passed to finishObjectHeader, so both field writes must
        // happen between the two calls.
        int position = ParcelWriter.beginObjectHeader(out, 20293);
        ParcelWriter.writeBinder(out, 1, new ObjectWrapperStub(this.view));
        ParcelWriter.writeBinder(out, 2, new ObjectWrapperStub(this.map));
        ParcelWriter.finishObjectHeader(out, position);
    }
}
