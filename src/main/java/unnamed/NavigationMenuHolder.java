/*
 * Holds one NavigationMenuView so other code can reach it.
 */
package unnamed;

import com.google.android.material.internal.NavigationMenuView;

public final class NavigationMenuHolder {
    public final NavigationMenuView menuView;

    public NavigationMenuHolder(NavigationMenuView menuView) {
        this.menuView = menuView;
    }

}
