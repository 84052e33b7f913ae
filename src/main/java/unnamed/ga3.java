/*
 * During construction, sets the given NavigationView's outline provider to a new fa3 built around
 * this object.
 */
package unnamed;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class ga3 extends da3 {

    public ga3(NavigationView view) {
        d(view);
    }

    private void d(View host) {
        host.setOutlineProvider(new fa3(this));
    }
}
