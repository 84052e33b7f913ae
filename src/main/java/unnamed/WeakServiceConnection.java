/*
 * Service connection that holds its ConnectionHolder weakly, so the holder can be collected. On
 * connect it stores the handle and warms up the service, then completes any pending launch and
 * unbinds.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public final class WeakServiceConnection extends ConnectionBase {
    public final WeakReference activityRef;

    public WeakServiceConnection(ConnectionHolder holder) {
        this.activityRef = new WeakReference(holder);
    }

    @Override
    public final void onServiceConnected(ConnectionHandle handle) {
        ConnectionHolder holder = (ConnectionHolder) this.activityRef.get();
        if (holder != null) {
            // Stores the handle so later code can open sessions from it.
            ConnectionHandle current = holder.handle = handle;

            // A failed warmup is ignored, and the pending launch still proceeds.
            try {
                ((ConnectionInterface) current.service).warmup();
            } catch (RemoteException e) {
            }

            ExecutionContext pending = holder.pendingLaunch;
            if (pending != null) {
                ConnectionHolder holder1 = (ConnectionHolder) pending.holder;
                DxfContext reqBuilder = null;
                ConnectionHandle pendingSession = holder1.handle;
                // Without a handle, the session is cleared and the launch builds from a null
                // session. Otherwise an existing session is reused, or a new one is created and
                // cached.
                if (pendingSession == null) {
                    holder1.session = null;
                } else {
                    DxfContext session = holder1.session;
                    if (session == null) {
                        session = pendingSession.newSession(null);
                        holder1.session = session;
                    }

                    reqBuilder = session;
                }

                ParseState reqBuilder1 = new ParseState(reqBuilder);
                Bundle extras = (Bundle) pending.options;
                AdSettings.applyExtras(reqBuilder1, extras);
                IntentResult built = reqBuilder1.build();
                Intent intent = (Intent) built.intent;
                Context owner = (Context) pending.context;
                // Targets the resolved package and the pending URI before the activity starts.
                intent.setPackage(AppUtils2.resolveCustomTabsPackage(owner));
                Uri launchUri = (Uri) pending.uri;
                intent.setData(launchUri);
                Bundle startParams = (Bundle) built.options;
                ContextCompat.startActivity(owner, intent, startParams);
                Activity activity = (Activity) owner;
                WeakServiceConnection connection = holder1.connection;
                // After a launch, the connection is unbound once and the holder's handle, session
                // and connection are all cleared.
                if (connection != null) {
                    activity.unbindService(connection);
                    holder1.handle = null;
                    holder1.session = null;
                    holder1.connection = null;
                }

            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // A dropped service clears the handle and session but keeps the connection reference.
        ConnectionHolder holder = (ConnectionHolder) this.activityRef.get();
        if (holder != null) {
            holder.handle = null;
            holder.session = null;
        }

    }

}
