/*
 * Draws each cluster item as a red IconGenerator bubble that shows the item's title, with the
 * marker's title and position taken from the item.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

public final class LabelClusterRenderer extends DefaultClusterRenderer<MarkerData> {
   public final Context context;

   public LabelClusterRenderer(Context context, GoogleMap controller, ClusterManager<MarkerData> tracker) {
      super(context, controller, tracker);
      // These calls throw NullPointerException on a null argument.
      context.getClass();
      controller.getClass();
      tracker.getClass();
      this.context = context;
   }

   @Override
   public final void onBeforeClusterItemRendered(MarkerData data, MarkerOptions options) {
      // A new generator is made for every item rendered.
      IconGenerator generator = new IconGenerator(this.context);
      generator.setStyle(IconGenerator.STYLE_RED);
      options.icon(BitmapDescriptorFactory.fromBitmap(generator.makeIcon(data.title)));
      options.title(data.title);
      options.position(data.position);
      super.onBeforeClusterItemRendered(data, options);
   }
}
