/*
 * Holds the text, attribution items and display settings of an attribution and serves them through
 * a Binder interface. The constructor copies each list item into two lists and replaces null
 * colours and null text size with fixed defaults. getAttributions and transaction code 3 expose
 * the second list, while code 2 returns the text. asInterface turns an IBinder into the interface,
 * reusing the local object when the binder is in this process and wrapping the binder in a proxy
 * otherwise.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class AttributionInfo extends BinderStubBase implements AttributionInterface {

    public final String text;
    public final ArrayList attributions = new ArrayList();
    public final ArrayList attributionList = new ArrayList();

    public final int textColor;
    public final int backgroundColor;
    public final int textSize;
    public final int padding;
    public final int layoutFlags;

    public AttributionInfo(
        String text,
        List items,
        Integer textColor,
        Integer backgroundColor,
        Integer textSize,
        int padding,
        int layoutFlags) {
        super("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        this.text = text;

        // Each item is cast to Attribution, so a list holding any other element type throws a
        // ClassCastException here.
        for (int index = 0; index < items.size(); ++index) {
            Attribution attribution = (Attribution) items.get(index);
            this.attributions.add(attribution);
            this.attributionList.add(attribution);
        }

        // Null boxed arguments fall back to the fixed ints below: one for textColor, one for
        // backgroundColor, and 12 for textSize.
        int value;
        if (textColor != null) {
            value = textColor;
        } else {
            value = -3355444;
        }

        this.textColor = value;
        if (backgroundColor != null) {
            value = backgroundColor;
        } else {
            value = -15946034;
        }

        this.backgroundColor = value;
        if (textSize != null) {
            value = textSize;
        } else {
            value = 12;
        }

        this.textSize = value;
        this.padding = padding;
        this.layoutFlags = layoutFlags;
    }

    public static AttributionInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
            // queryLocalInterface returns an object only when the implementation lives in this
            // process; otherwise calls go through a new AttributionProxy.
            return localInterface instanceof AttributionInterface ? (AttributionInterface) localInterface : new AttributionProxy(binder);
        }
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final ArrayList getAttributions() {
        return this.attributionList;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 2:
                reply.writeNoException();
                reply.writeString(this.text);
                break;
            case 3:
                reply.writeNoException();
                reply.writeList(this.attributionList);
                break;
            default:
                return false;
        }

        return true;
    }
}
