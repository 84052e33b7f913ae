/*
 * Binder-capable interface for lifecycle callbacks: attach with a wrapped context, create, start,
 * resume, pause, stop, and view and full destruction. It also carries saved state, back presses,
 * activity results, permission results and a query for configuration changes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

public interface ServiceCallbacks extends IInterface {

    void onAttachedWith(ObjectWrapper2 contextWrapper);
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPostResume();
    void onSaveInstanceState(Bundle outState);
    void onPause();
    void onStop();
    void onDestroyView();
    void onDestroy();
    boolean isChangingConfigurations();
    void onRestart();
    void onBackPressed();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
