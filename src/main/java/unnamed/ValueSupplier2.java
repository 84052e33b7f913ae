/*
 * Returns one field of a CameraHelper chosen by kind: 0 gives json, 1 dispatcher, 2 tileData, and
 * any other value mpData.
 */
package unnamed;

import org.json.JSONObject;

public final class ValueSupplier2 implements ValueFactory
{
    public final byte kind;
    public final CameraHelper holder;

    public ValueSupplier2(CameraHelper holder, byte kind)
    {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object resolve()
    {
        switch (kind)
        {
            // Kinds 0 and 1 pass through KmlUtils.checkProvidesNonNull, while kind 2 and above
            // return the field as stored. A field holding another type makes the cast throw
            // ClassCastException.
            case 0:
                JSONObject json = (JSONObject) holder.json;
                KmlUtils.checkProvidesNonNull(json);
                return json;

            case 1:
                AdRequestDispatcher request = (AdRequestDispatcher) holder.dispatcher;
                KmlUtils.checkProvidesNonNull(request);
                return request;

            case 2:
                return (TileData) holder.tileData;

            default:
                return (MpData) holder.mpData;
        }
    }
}
