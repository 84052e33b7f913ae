/*
 * Declares a bitmap pool keyed by two ints and a config, with put, trimming and clearing.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int arg1, int arg2, Bitmap.Config arg3);

    void put(Bitmap arg1);

    Bitmap getDirty(int arg1, int arg2, Bitmap.Config arg3);

    void trimMemory(int arg1);

    void clearMemory();
}
