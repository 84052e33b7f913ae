package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import info.evdeza.utmgeomap.ListRecyclePointActivity;
import info.evdeza.utmgeomap.MapFullscreenActivity;
import info.evdeza.utmgeomap.MapsGpsActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

/**
 * Button and cancel handler of dialogs on the two map screens. The kind fixed at construction
 * picks the job and the screen the activity is cast to: 3, 5, 7 and 8 the GPS map, 12 and 16
 * the fullscreen map.
 */
public final class ActivityDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final byte kind;
    public final BaseActivity activity;

    public ActivityDialogListener(BaseActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 5:
                // The GPS map asks again for the location permission, under request code 3.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                break;
            case 7: {
                dialog.dismiss();
                MapsGpsActivity maps = (MapsGpsActivity) activity;
                // The GPS map's restore deleted data menu: last, all (after a confirmation that
                // comes back as kind 8), the list of deleted data, help.
                switch (which) {
                    case 0:
                        restored(maps, DataRestoreUtil.restoreLastDeleted(maps));
                        break;
                    case 1:
                        if (!maps.isFinishing()) {
                            MaterialAlertDialogBuilder confirm = new MaterialAlertDialogBuilder(maps, R.style.NormalButtonDialogTheme);
                            confirm.setTitle(maps.getString(R.string.confirmation));
                            confirm.setMessage(maps.getString(R.string.are_you_sure_to_restore_all_deleted_data));
                            confirm.setPositiveButton(maps.getString(R.string.yes), new ActivityDialogListener(maps, (byte) 8));
                            confirm.setNegativeButton(maps.getString(R.string.cancel), new CancelClickListener6((byte) 22));
                            confirm.show();
                        }
                        break;
                    case 2:
                        maps.startActivity(new Intent(maps, ListRecyclePointActivity.class));
                        break;
                    case 3:
                        Intent intent = new Intent(maps, WebViewActivity.class);
                        intent.putExtra("url", "https://docs.example/blog/recycle.html");
                        maps.startActivity(intent);
                        break;
                }
                break;
            }
            case 8:
                dialog.dismiss();
                restored((MapsGpsActivity) activity, DataRestoreUtil.restoreAllDeleted(activity));
                break;
            case 12: {
                dialog.dismiss();
                MapFullscreenActivity map = (MapFullscreenActivity) activity;
                // Help page of the shapefile import.
                try {
                    Intent intent = new Intent(map, WebViewActivity.class);
                    intent.putExtra("url", "https://docs.example/import_shapefile.html");
                    map.startActivity(intent);
                } catch (Exception e) {
                    map.showMessageDialog(map.getString(R.string.failed_to_open_browser));
                }
                break;
            }
            case 16: {
                dialog.dismiss();
                MapFullscreenActivity map = (MapFullscreenActivity) activity;
                // OK of the TIN style dialog: the width (at least 1) and colour edited there are
                // saved, and the map is redrawn with them.
                if (AppSettings3.tinLineWidth < 1) {
                    AppSettings3.tinLineWidth = 1;
                }
                SharedPreferences.Editor editor = map.preferences.edit();
                editor.putInt("tinLineWidthValue", AppSettings3.tinLineWidth);
                editor.putInt("tinLineColorIntValue", AppSettings3.tinLineColor);
                editor.apply();
                map.resetMapData();
                break;
            }
        }
    }

    /** Redraws the GPS map after a restore, or says that there was nothing to restore. */
    private static void restored(MapsGpsActivity maps, boolean restored) {
        if (restored) {
            Toast.makeText(maps, maps.getString(R.string.data_restored), Toast.LENGTH_SHORT).show();
            maps.applyPendingActions();
        } else {
            maps.showMessageDialog(maps.getString(R.string.no_data_can_be_restored));
        }
    }

    /** Kind 3: leaving the buffer dialog of the GPS map lowers the flag raised when it opened. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 3:
                ((MapsGpsActivity) activity).isBufferEnabled = false;
                dialog.dismiss();
                break;
        }
    }
}
