/*
 * Client that builds a name request with tag byte 6 and runs it through BaseClient's execute with
 * a first argument of 0.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

public final class ServiceClient extends BaseClient {

    public static final int LOAD_TYPE;

    static {

        LOAD_TYPE = 0;

        Pair.create(new ByteKey((byte) 14), NamespaceHandler.of(null));

    }

    public final RequestTask requestByName(String offset) {
        RequestBuilder builder = RequestBuilder.newBuilder();
        // The offset string and byte 6 go into the NameRequest. The builder's result is what
        // execute receives.
        builder.request = new NameRequest(offset, (byte)6);
        return execute(0, builder.build());
    }

    public ServiceClient(Context context, MapController controller, Settings2 settings, ClientOptions options) {
        super(context, controller, settings, options);
    }

}
