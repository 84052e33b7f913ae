package unnamed;

import android.content.Context;

public final class ContextLoader extends ClusterRenderer {
   public final Context context;

   public ContextLoader(Context context, MapController controller, GpsTracker tracker) {
      super(context, controller, tracker);
      context.getClass();
      controller.getClass();
      tracker.getClass();
      this.context = context;
   }

   @Override
   public final void applyMarkerOptions(MarkerData data, MarkerOptions options) {
      DxfDocument generator = new DxfDocument(this.context);
      generator.setStyle(3);
      options.icon = AppUtils2.fromBitmap(generator.makeIcon(data.title));
      options.title = data.title;
      options.position = data.position;
      super.applyMarkerOptions(data, options);
   }
}
