/*
 * Handles choices from the dialogs of an ElevationProfileActivity, with kind choosing which dialog
 * the listener serves. Depending on the kind, a choice can request location permission, open
 * follow-up dialogs, or fit the map camera to stored points. Other kinds open a help page, start a
 * DXF file-creation picker, or update the owner's search settings. Most branches dismiss the
 * dialog first, and all of them act on owner.
 */
package unnamed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

import info.evdeza.utmgeomap.ElevationProfileActivity;
import info.evdeza.utmgeomap.R;
import info.evdeza.utmgeomap.WebViewActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final ElevationProfileActivity owner;

    public DialogChoiceListener(ElevationProfileActivity owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final byte kind = this.kind;
        final ElevationProfileActivity owner = this.owner;

        switch (kind) {

        case 0:
            this.handleDxfExportChoice(owner, dialog, which);
            break;
        case 1: {
            // Request code 4 identifies this request when the result reaches the owner's
            // permission callback.
            ActivityCompat.requestPermissions(owner,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4);
            break;
        }
        case 2: {
            dialog.dismiss();
            // Skips opening a new dialog on an activity that is already closing.
            if (!owner.isFinishing())
                owner.optionHandler.showElevationDialog();
            break;
        }
        case 3: {
            dialog.dismiss();
            if (!owner.isFinishing())
                owner.optionHandler.showDirectionDialog();
            break;
        }
        case 4: {
            dialog.dismiss();
            if (which == 0) {
                owner.zoomToExtent();

            } else if (which == 1) {
                // Column 1 of each row holds "lat,lng" text. Rows with a null value there are
                // skipped.
                Cursor cursor = owner.pointDatabase.queryCoordinates();
                // With no rows, the camera stays put and the cursor is only closed.
                if (cursor.getCount() != 0) {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    while (cursor.moveToNext()) {
                        if (cursor.getString(1) != null) {
                            String[] s = cursor.getString(1).split(",");
                            try {
                                double la = Double.parseDouble(s[0]);
                                double lo = Double.parseDouble(s[1]);

                                boundsBuilder.include(new LatLng(la, lo));
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                // A plain parse failed, so retry after
                                // CoordinateFormatter.normalizeNumber. Rows that still fail are skipped
                                // without notice.
                                try {
                                    double la = Double.parseDouble(CoordinateFormatter.normalizeNumber(s[0]));
                                    double lo = Double.parseDouble(CoordinateFormatter.normalizeNumber(s[1]));

                                    boundsBuilder.include(new LatLng(la, lo));
                                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e1) {
                                }
                            }

                        }
                    }


                    LatLngBounds bounds;
                    try {
                        // build throws when no row was included, for example when every row failed
                        // to parse. The catch then shows the toast instead.
                        bounds = boundsBuilder.build();
                        int width = owner.getResources().getDisplayMetrics().widthPixels;
                        int height = owner.getResources().getDisplayMetrics().heightPixels;
                        // Padding is 12% of screen width, so a 1080-pixel-wide screen gives 129
                        // pixels.
                        int padding = (int) (width * 0.12);

                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                        owner.map.moveCamera(cu);

                    } catch (Exception e) {
                        Toast.makeText(owner, "Zoom failed..", Toast.LENGTH_SHORT).show();
                    }
                }
                cursor.close();
            }

            break;
        }
        case 5: {
            dialog.dismiss();
            Intent intent = new Intent(owner, WebViewActivity.class);
            intent.putExtra("url", "https://geo-tools.example/blog/surface_elevation.html");
            owner.startActivity(intent);
            break;
        }
        case 6:
            this.handleSearchModeChoice(owner, dialog, which);
            break;
        case 7:
            this.handleSearchLayerChoice(owner, dialog, which);
            break;
        // Any kind above 7 reopens the coordinate search dialog.
        default:
            dialog.dismiss();
            owner.showCoordinateSearchDialog();
            break;
        }

    }

    /**
     * Options 0 and 1 set viewState and reopen the search option dialog. Option 2 sets viewState
     * without reopening it, and any other option only dismisses.
     */
    private void handleSearchLayerChoice(final ElevationProfileActivity owner, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        switch (which) {
        case 0:
            owner.viewState = 0;
            owner.showSearchOptionDialog();
            break;
        case 1:
            owner.viewState = 1;
            owner.showSearchOptionDialog();
            break;
        case 2:
            owner.viewState = 2;
            break;
        default:
            break;
        }

    }

    /**
     * Option 0 clears searchMode, option 1 sets it, and any other option leaves it unchanged.
     */
    private void handleSearchModeChoice(final ElevationProfileActivity owner, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (which == 0) {
            owner.searchMode = false;
        } else if (which == 1) {
            owner.searchMode = true;
        }

    }

    /**
     * Only option 0 acts. It opens the system file-creation picker with ElevationProfile.dxf as
     * the suggested name, and the chosen location returns to owner under request code 1001.
     */
    private void handleDxfExportChoice(final ElevationProfileActivity owner, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        if (which == 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, "ElevationProfile.dxf");
                owner.startActivityForResult(intent, 1001);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(owner, owner.getString(R.string.error_) + e, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
