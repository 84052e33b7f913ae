/*
 * Refills the coordinate-system and style pickers from the layers currently checked in a list
 * view, and disables all four controls when nothing is checked. Each picker is a pair of parallel
 * lists: an adapter of labels and an ArrayList of values, both starting with an automatic or
 * default entry whose value is null, so a spinner position indexes straight into its value list.
 * The lists and adapters are shared with the caller and rewritten in place.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import info.evdeza.utmgeomap.MapFullscreenActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class MapSetupTask implements Runnable {
   public final ArrayAdapter codeAdapter;
   /**
    * Style keys by nameSpinner position; index 0 is null for the Default entry.
    */
   public final ArrayList styleNames;
   public final Spinner codeSpinner;
   public final CheckBox checkBox;
   public final ArrayList geoItems;
   /**
    * Codes by codeSpinner position; index 0 is null for the Auto entry.
    */
   public final ArrayList crsCodes;
   public final ListView listView;
   public final ArrayAdapter nameAdapter;
   public final Spinner nameSpinner;
   public final SeekBar seekBar;

   public MapSetupTask(ListView listView, ArrayList geoItems, ArrayList keys, ArrayAdapter codeAdapter, ArrayList codes, ArrayAdapter nameAdapter, Spinner codeSpinner, Spinner nameSpinner, SeekBar seekBar, CheckBox checkBox) {
      this.listView = listView;
      this.geoItems = geoItems;
      // The keys parameter becomes crsCodes and codes becomes styleNames.
      this.crsCodes = keys;
      this.codeAdapter = codeAdapter;
      this.styleNames = codes;
      this.nameAdapter = nameAdapter;
      this.codeSpinner = codeSpinner;
      this.nameSpinner = nameSpinner;
      this.seekBar = seekBar;
      this.checkBox = checkBox;
   }

   public void run() {
      ArrayList layers = MapFullscreenActivity.getCheckedItems(this.listView, this.geoItems);
      // All four lists are cleared before either branch, so entries from an earlier selection
      // never survive.
      this.crsCodes.clear();
      this.codeAdapter.clear();
      this.styleNames.clear();
      this.nameAdapter.clear();
      if (layers.isEmpty()) {
         Spinner codeSpinner = this.codeSpinner;
         Spinner nameSpinner = this.nameSpinner;
         SeekBar seekBar = this.seekBar;
         CheckBox checkBox = this.checkBox;
         View[] views = new View[]{(View)codeSpinner, nameSpinner, seekBar, (View)checkBox};

         for(int index = 0; index < 4; ++index) {
            views[index].setEnabled(false);
         }

      } else {
         ArrayList crsCodes = WmsRequest.extractCodes(layers);
         // Null marks the Auto choice at position 0.
         this.crsCodes.add((Object)null);
         StringBuilder autoLabel = new StringBuilder("Auto (");
         Iterator iterator = crsCodes.iterator();

         String code;
         // Chooses the Auto label in three steps: the first code that normalizes to a web mercator
         // code, used as is; otherwise the first code matching a preferred entry, with preferred
         // entries tried in order, plus ", reprojected"; otherwise a fixed text that depends on
         // whether any codes exist. For codes A and B where only B is web mercator, the label is
         // "Auto (B)".
         search:
         while(true) {
            if (!iterator.hasNext()) {
               String[] preferred = new String[]{"", ""};
               int count = preferred.length;
               int index = 0;

               while(true) {
                  if (index < count) {
                     String wanted = preferred[index];
                     Iterator candidates = crsCodes.iterator();

                     while(candidates.hasNext()) {
                        code = (String)candidates.next();
                        if (CrsResolver.normalizeCode(code).equals(wanted)) {
                           code = code + ", reprojected";
                           break search;
                        }
                     }

                     ++index;
                     continue;
                  }

                  if (crsCodes.isEmpty()) {
                     code = "none listed";
                  } else {
                     code = "first usable EPSG, reprojected";
                  }
                  break;
               }
               break;
            }

            code = (String)iterator.next();
            if (CrsResolver.webMercatorCodes.contains(CrsResolver.normalizeCode(code))) {
               break;
            }
         }

         this.codeAdapter.add(autoLabel.append(code).append(")").toString());
         Iterator entries = crsCodes.iterator();

         // Codes go into both lists in the same order, so codeSpinner position i+1 reads crsCodes
         // index i+1; the no-reprojection note changes only the label, never the stored code.
         while(entries.hasNext()) {
            String entry = (String)entries.next();
            this.crsCodes.add(entry);
            if (CrsResolver.webMercatorCodes.contains(CrsResolver.normalizeCode(entry))) {
               entry = entry + "  (no reprojection)";
            }

            this.codeAdapter.add(entry);
         }

         this.styleNames.add((Object)null);
         this.nameAdapter.add("Default");
         // Styles are listed only for a single layer; with several layers only Default is offered.
         if (layers.size() == 1) {
            iterator = ((WmsLayer)layers.get(0)).styles.iterator();

            while(iterator.hasNext()) {
               WmsStyle point = (WmsStyle)iterator.next();
               this.styleNames.add(point.key);
               this.nameAdapter.add(point.toString());
            }
         }

         // Selections go back to the automatic and default entries because the old positions may
         // not exist in the rebuilt lists.
         this.codeSpinner.setSelection(0);
         this.nameSpinner.setSelection(0);
         View[] views = new View[]{(View)this.codeSpinner, this.nameSpinner, this.seekBar, (View)this.checkBox};
         int count = views.length;

         for(int index = 0; index < count; ++index) {
            views[index].setEnabled(true);
         }

         Spinner nameSpinner = this.nameSpinner;
         boolean enabled = true;
         // The style picker stays off unless there is one layer with at least one style beyond
         // Default.
         if (layers.size() != 1 || this.styleNames.size() <= 1) {
            enabled = false;
         }

         nameSpinner.setEnabled(enabled);
      }
   }
}
