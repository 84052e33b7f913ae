/*
 * Defines how an asset at a given path is read through an AssetManager into AssetData.
 */
package unnamed;

import android.content.res.AssetManager;

public interface AssetLoader {

    AssetData loadAsset(AssetManager assetManager, String path);
}
