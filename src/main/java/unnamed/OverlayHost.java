/*
 * Contract for a menu presenter. It saves and restores its state, expands or collapses entries,
 * opens submenus, is attached to a menu and reports back through a callback.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface OverlayHost {

    int getId();
    Parcelable saveState();
    void restoreState(Parcelable savedPanelState);
    boolean collapseEntry(MenuEntry entry);
    boolean expandEntry(MenuEntry entry);
    boolean openSubMenu(SubMenuModel item);
    void refreshView();
    boolean flagItems();
    void attach(Context context, MenuModel menu);
    void closeMenu(MenuModel menu, boolean status);
    void setPresenterCallback(PresenterCallback callback);
}
