/*
 * Binder stub that answers transaction codes 1 and 2 with an exception-free reply and returns
 * false for any other code. For code 2 it first reads an int and then passes the parcel to a85.f.
 * The start and status callbacks do nothing.
 */
package unnamed;

import android.os.Parcel;

public final class ServiceStub extends BinderStub implements BinderCallbacks {
    public ServiceStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        // Returning false tells the binder layer that the code was not handled, and no reply is
        // written.
        if (code != 1) {
            if (code == 2) {
                data.readInt();
                a85.f(data);
            } else {
                return false;
            }
        }
        reply.writeNoException();
        return true;
    }

    @Override
    public final void onStart() {}
    @Override
    public final void onStatusChanged(int status) {}
}
