/*
 * One Parcelable creator shared by many saved-state classes; the type byte fixed at construction
 * picks which class each call builds or allocates arrays for. Both createFromParcel overloads and
 * newArray switch on the same values, 0 through 12 plus a default, and must stay in step. An array
 * made for type n has to hold the objects created for type n. The overload without a ClassLoader
 * passes null as the loader in every branch. Unknown type values fall through to
 * ParcelStateDefault rather than failing.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreatorDispatcher implements Parcelable.ClassLoaderCreator {

    /**
     * Set by whoever constructs the creator and never changed, so one instance keeps building for
     * the same type.
     */
    public final byte type;

    public ParcelableCreatorDispatcher(byte id) {
        type = id;
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        Object res;
        switch (type) {
            case 0:
                // Type 0 reads a nested parcelable and accepts only null, returning the shared
                // EMPTY_STATE rather than a new object.
                Parcelable superState = in.readParcelable(loader);
                if (superState == null) {
                    res = EmptyState.EMPTY_STATE;
                } else {
                    // A non-null value goes to StateChecks.fail and res is set to null; if that
                    // call returns, the caller receives null.
                    StateChecks.fail("superState must be null");
                    res = null;
                }
                break;
            case 1:
                res = new ParcelState1(in, loader);
                break;
            case 2:
                res = new ParcelState2(in, loader);
                break;
            case 3:
                res = new ParcelState3(in, loader);
                break;
            case 4:
                res = new ParcelState4(in, loader);
                break;
            case 5:
                res = new ParcelState5(in, loader);
                break;
            case 6:
                res = new ParcelState6(in, loader);
                break;
            case 7:
                res = new ParcelState7(in, loader);
                break;
            case 8:
                res = new ParcelState8(in, loader);
                break;
            case 9:
                res = new SavedViewState(in, loader);
                break;
            case 10:
                res = new SearchSavedState(in, loader);
                break;
            case 11:
                res = new ParcelState11(in, loader);
                break;
            case 12:
                res = new ParcelState12(in, loader);
                break;
            default:
                // Any type outside 0 to 12, including negative bytes, lands here.
                res = new ParcelStateDefault(in, loader);
                break;
        }
        return res;
    }

    @Override
    public final Object[] newArray(int size) {
        // size goes straight to the array constructor, so a negative size throws
        // NegativeArraySizeException.
        Object[] res;
        switch (type) {
            case 0:
                // Type 0 objects are the shared EMPTY_STATE, hence an EmptyState array.
                res = new EmptyState[size];
                break;
            case 1:
                res = new ParcelState1[size];
                break;
            case 2:
                res = new ParcelState2[size];
                break;
            case 3:
                res = new ParcelState3[size];
                break;
            case 4:
                res = new ParcelState4[size];
                break;
            case 5:
                res = new ParcelState5[size];
                break;
            case 6:
                res = new ParcelState6[size];
                break;
            case 7:
                res = new ParcelState7[size];
                break;
            case 8:
                res = new ParcelState8[size];
                break;
            case 9:
                res = new SavedViewState[size];
                break;
            case 10:
                res = new SearchSavedState[size];
                break;
            case 11:
                res = new ParcelState11[size];
                break;
            case 12:
                res = new ParcelState12[size];
                break;
            default:
                res = new ParcelStateDefault[size];
                break;
        }
        return res;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        Object res;
        switch (type) {
            case 0:
                // Same check as in the overload with a loader, here reading with a null
                // ClassLoader.
                Parcelable superState = in.readParcelable(null);
                if (superState == null) {
                    res = EmptyState.EMPTY_STATE;
                } else {
                    StateChecks.fail("superState must be null");
                    res = null;
                }
                break;
            case 1:
                res = new ParcelState1(in, null);
                break;
            case 2:
                res = new ParcelState2(in, null);
                break;
            case 3:
                res = new ParcelState3(in, null);
                break;
            case 4:
                res = new ParcelState4(in, null);
                break;
            case 5:
                res = new ParcelState5(in, null);
                break;
            case 6:
                res = new ParcelState6(in, null);
                break;
            case 7:
                res = new ParcelState7(in, null);
                break;
            case 8:
                res = new ParcelState8(in, null);
                break;
            case 9:
                res = new SavedViewState(in, null);
                break;
            case 10:
                res = new SearchSavedState(in, null);
                break;
            case 11:
                res = new ParcelState11(in, null);
                break;
            case 12:
                res = new ParcelState12(in, null);
                break;
            default:
                res = new ParcelStateDefault(in, null);
                break;
        }
        return res;
    }
}
