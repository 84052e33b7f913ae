/*
 * Receives binder transactions for the overlay interface descriptor and turns each transaction
 * code into a call on the ServiceCallbacks lifecycle methods, which subclasses implement.
 * onTransact first reads the arguments that code expects from the incoming parcel. Where it reads
 * any, it then calls ParcelUtils.enforceNoDataAvail. It then calls the callback and writes a
 * no-exception header, plus any result, into the reply parcel. A code with no case returns false.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

public abstract class AdOverlayStub extends BinderStub implements ServiceCallbacks {
    public static final int VERSION = 0;

    public AdOverlayStub(){
        // Passes the interface descriptor to BinderStub; the calling side of the binder must use
        // the same string.
        super("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }

    @Override
    public final boolean onTransact(int code, Parcel in, Parcel out){
        switch (code){
            case 1: {
                Bundle bundle = (Bundle)ParcelUtils.readParcelable(in, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                onCreate(bundle);
                out.writeNoException();
                break;
            }
            case 2:
                onStart();
                out.writeNoException();
                break;
            case 3:
                onResume();
                out.writeNoException();
                break;
            case 4:
                onPause();
                out.writeNoException();
                break;
            case 5:
                onStop();
                out.writeNoException();
                break;
            case 6: {
                Bundle bundle = (Bundle)ParcelUtils.readParcelable(in, Bundle.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                onSaveInstanceState(bundle);
                out.writeNoException();
                // The same bundle is written back after onSaveInstanceState, so whatever the
                // callback stored in it returns to the caller.
                ParcelUtils.writeParcelable(out, bundle);
                break;
            }
            case 7:
                onDestroy();
                out.writeNoException();
                break;
            case 8:
                onBackPressed();
                out.writeNoException();
                break;
            case 9:
                onUserLeaveHint();
                out.writeNoException();
                break;
            case 10:
                onRestart();
                out.writeNoException();
                break;
            case 11:
                boolean preference = isBackButtonEnabled();
                out.writeNoException();
                // The boolean goes over the parcel as an int, 1 for true and 0 for false.
                out.writeInt(preference ? 1 : 0);
                break;
            case 12: {
                // Arguments must be read in the order the caller wrote them: request code, then
                // result code, then the intent.
                int requestCode = in.readInt();
                int resultCode = in.readInt();
                Intent data = (Intent)ParcelUtils.readParcelable(in, Intent.CREATOR);
                ParcelUtils.enforceNoDataAvail(in);
                onActivityResult(requestCode, resultCode, data);
                out.writeNoException();
                break;
            }
            case 13:
                // The strong binder is read so that the parcel is consumed before the empty-data
                // check; no callback is invoked for this code.
                ObjectWrapperStub.asInterface(in.readStrongBinder());
                ParcelUtils.enforceNoDataAvail(in);
                out.writeNoException();
                break;
            case 14:
                onDestroyed();
                out.writeNoException();
                break;
            case 15: {
                int requestCode = in.readInt();
                String[] permissions = in.createStringArray();
                int[] grantResults = in.createIntArray();
                ParcelUtils.enforceNoDataAvail(in);
                onRequestPermissionsResult(requestCode, permissions, grantResults);
                out.writeNoException();
                break;
            }
            default:
                // False reports the code as not handled; every handled case breaks out to return
                // true.
                return false;
        }
        return true;
    }
}
