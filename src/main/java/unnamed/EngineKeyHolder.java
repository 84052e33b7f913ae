/*
 * Holds an engine key and a callback; before storing each one, the constructor passes it through
 * GeoUtils.requireNonNullWithMessage with the message "Argument must not be null".
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EngineKeyHolder {

    public final DataSource2 engineKey;
    public final AssetData callback;

    public EngineKeyHolder(DataSource2 engineKey, AssetData callback) {
        List list = Collections.EMPTY_LIST;
        GeoUtils.requireNonNullWithMessage(engineKey, "Argument must not be null");
        this.engineKey = engineKey;
        GeoUtils.requireNonNullWithMessage(list, "Argument must not be null");
        GeoUtils.requireNonNullWithMessage(callback, "Argument must not be null");
        this.callback = callback;
    }
}
