/*
 * Two callbacks on a qb2 menu: h also gets a clicked item and returns a boolean, and s gets the
 * menu alone.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean h(qb2 menu, MenuItem item);

    void s(qb2 menu);
}
