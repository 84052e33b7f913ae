/*
 * A Service that reports its own lifecycle as events to a LifecycleRegistry, so observers can
 * follow it like any lifecycle owner. The constructor places the registry and a main-looper
 * Handler inside a DataSourceRequest. Each Service callback forwards one or two events through
 * that dispatcher before calling the superclass. Binding and the legacy onStart both report
 * ON_START.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public abstract class LifecycleService extends Service implements LifecycleOwner {
   public final DataSourceRequest dispatcher;

   public LifecycleService() {
      DataSourceRequest dispatcher = new DataSourceRequest();
      LifecycleRegistry registry = new LifecycleRegistry(this);
      dispatcher.payload = registry;
      // The handler is bound to the main looper whichever thread constructs the service.
      Looper looper = Looper.getMainLooper();
      Handler handler = new Handler(looper);
      dispatcher.handler = handler;
      this.dispatcher = dispatcher;
   }

   @Override
   public final EventHandler getLifecycle() {
      return (LifecycleRegistry)this.dispatcher.payload;
   }

   @Override
   public final IBinder onBind(Intent intent) {
      DataSourceRequest dispatcher = this.dispatcher;
      LifecycleEvent event = LifecycleEvent.ON_START;
      // A service that is both started and bound dispatches ON_START twice, once from here and
      // once from onStart.
      dispatcher.dispatchEvent(event);
      return null;
   }

   @Override
   public void onCreate() {
      DataSourceRequest dispatcher = this.dispatcher;
      LifecycleEvent event = LifecycleEvent.ON_CREATE;
      dispatcher.dispatchEvent(event);
      super.onCreate();
   }

   @Override
   public void onDestroy() {
      DataSourceRequest dispatcher = this.dispatcher;
      // ON_STOP is sent before ON_DESTROY so observers see the stop before teardown, and both are
      // sent before the superclass destroys the service.
      LifecycleEvent event = LifecycleEvent.ON_STOP;
      dispatcher.dispatchEvent(event);
      event = LifecycleEvent.ON_DESTROY;
      dispatcher.dispatchEvent(event);
      super.onDestroy();
   }

   @Override
   public final void onStart(Intent intent, int startId) {
      DataSourceRequest dispatcher = this.dispatcher;
      LifecycleEvent event = LifecycleEvent.ON_START;
      dispatcher.dispatchEvent(event);
      super.onStart(intent, startId);
   }
}
