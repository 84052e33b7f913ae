/*
 * List adapter for a menu that leaves the menu's expanded item out of the list. checkedIndex holds
 * that item's position, and getCount and getItem shift around it so every other item is shown in
 * order. syncSelection recomputes the index when the adapter is built and on each
 * notifyDataSetChanged. includeHidden chooses between nonActionItems, refreshed first, and
 * visibleItems, and getView inflates layoutRes rows that must be ListMenuItemView and EntryView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
   public final LayoutInflater inflater;
   public final int layoutRes;
   public final boolean includeHidden;
   public final MenuModel menu;
   /**
    * When true, each row bound in getView is forced to show its icon.
    */
   public boolean showIcon;
   public int checkedIndex = -1;

   public MenuItemAdapter(MenuModel menu, LayoutInflater inflater, boolean includeHidden, int itemLayoutRes) {
      this.includeHidden = includeHidden;
      this.inflater = inflater;
      this.menu = menu;
      this.layoutRes = itemLayoutRes;
      syncSelection();
   }

   /**
    * Finds the index of the menu's expanded item and caches it, or -1 if there is none.
    * Called whenever the menu may have changed so the index stays current.
    */
   public final void syncSelection() {
      final MenuEntry selected = menu.expandedItem;
      if (selected != null) {
         // Refreshed before reading nonActionItems so the search sees the current split between
         // items.
         menu.refreshActionItems();
         final ArrayList<MenuEntry> items = menu.nonActionItems;
         final int count = items.size();
         for (int i = 0; i < count; i++) {
            if (items.get(i) == selected) {
               checkedIndex = i;
               return;
            }
         }
      }
      checkedIndex = -1;
   }

   @Override
   public final MenuEntry getItem(int position) {
      final ArrayList<MenuEntry> items;
      if (includeHidden) {
         menu.refreshActionItems();
         items = menu.nonActionItems;
      } else {
         items = menu.visibleItems();
      }

      // With checkedIndex 2, positions 0 and 1 return items 0 and 1, and position 2 returns item
      // 3, skipping the expanded item.
      if (this.checkedIndex >= 0 && position >= checkedIndex) {
         position++;
      }
      return items.get(position);
   }

   @Override
   public final int getCount() {
      final ArrayList<MenuEntry> items;
      if (includeHidden) {
         menu.refreshActionItems();
         items = menu.nonActionItems;
      } else {
         items = menu.visibleItems();
      }

      if (checkedIndex < 0) {
         return items.size();
      } else {
         // One row fewer, because the expanded item is left out.
         return items.size() - 1;
      }
   }

   @Override
   public final long getItemId(int position) {
      // Ids are plain positions, so they change whenever the list changes.
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = inflater.inflate(layoutRes, parent, false);
      }

      int groupId = getItem(position).groupId;
      // The first row compares with itself and so never gets a divider; a later row gets one only
      // when dividers are on and its group differs from the row above.
      int prevGroupId = (position - 1 >= 0) ? getItem(position - 1).groupId : groupId;
      ((ListMenuItemView) convertView).setGroupDividerEnabled(menu.groupDividersEnabled() && groupId != prevGroupId);

      final EntryView itemView = (EntryView) convertView;
      if (showIcon) {
         ((ListMenuItemView) convertView).setForceShowIcon(true);
      }
      itemView.bind(getItem(position));
      return convertView;
   }

   @Override
   public final void notifyDataSetChanged() {
      // Recomputed before notifying, so views rebuilt by the notification use the current index.
      syncSelection();
      super.notifyDataSetChanged();
   }
}
