/*
 * Handles clicks for several controls of the AddressToUtmKt activity, with the mode byte set at
 * construction choosing the action: a maps menu, copying the share text, a share menu, a compass
 * menu, saving the current results as a point, or geocoding the typed address. Menus and the
 * naming dialog pass their choices to ItemClickListener, ClickDispatcher and
 * DismissDialogClickListener, each given the same activity so they act on its state. The address
 * lookup runs as a SuspendTask launched in the activity's lifecycle scope.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import info.evdeza.utmgeomap.AddressToUtmKt;
import info.evdeza.utmgeomap.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/** @noinspection SpellCheckingInspection*/
public final class AddressClickListener
        implements View.OnClickListener {
    public final AddressToUtmKt activity;
    /**
     * Selects the branch in onClick: 0 to 4 pick a fixed action, and any other value runs the
     * address lookup.
     */
    public final byte mode;
    public AddressClickListener(final AddressToUtmKt activity, final byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick( View view) {
        switch (mode) {
            case 0: {
                // A dialog is only built while the activity is not finishing, since showing one on
                // a closing activity can fail.
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    String[] items;
                    items = activity.getResources()
                            .getStringArray(R.array.menu_array_onclick_coordinate_converter_maps);
                    // ItemClickListener in mode 0 handles the picked maps entry; the compass menu
                    // below follows the same pattern with mode 1.
                    builder.setItems((CharSequence[]) items, new ItemClickListener(this.activity, (byte) 0));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            }
            case 1: {
                // "clipboard" is the system service name for the clipboard, and the legacy
                // android.text ClipboardManager provides setText.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");

                clipboard.setText(activity.shareText);
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.data_clipped_paste_somewhere), android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                String[] items;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                items = activity.getResources().getStringArray(R.array.menu_array_share_options);
                builder.setTitle(activity.getString(R.string.share));
                builder.setItems((CharSequence[]) items, new ItemClickListener(activity, (byte) 2));
                {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            }
            case 3: {
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    String[] items = activity.getResources()
                            .getStringArray(R.array.menu_array_onclick_coordinate_converter_compass);
                    builder.setItems((CharSequence[]) items, new ItemClickListener(activity, (byte) 1));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            }
            case 4: {
                if (!AppSettings3.askDataName) {
                    // With auto-increment on, the name is the prefix plus the stored counter plus
                    // one, and the static counter takes that number at once; a stored 4 with
                    // prefix "P" gives "P5" and counter 5. Without auto-increment every point is
                    // named "POINT".
                    String defaultPointName = AppSettings3.autoIncrement ? AppSettings3.namePrefix + (
                            AppSettings3.currentIncrementNumber = (this.activity.preferences.getInt("currentIncrementNumberValue", 0))
                                    + 1) : "POINT";
                    // The counter is written back to preferences only when the insert succeeds, so
                    // a failed save leaves the stored value unchanged and the next click reuses
                    // the same number.
                    if (this.activity.conversionHelper.insertCoordinateDefault(this.activity.latLngText, this.activity.dmsText, this.activity.utmText, this.activity.mgrsText, null, this.activity.addressText, this.activity.wktText, null, defaultPointName, null)) {
                        if (AppSettings3.autoIncrement) {
                            SharedPreferences.Editor editor = this.activity.preferences.edit();
                            editor.putInt("currentIncrementNumberValue", AppSettings3.currentIncrementNumber);
                            editor.apply();
                            Toast.makeText(this.activity, this.activity.getString(R.string.saved_as_) + defaultPointName, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this.activity, this.activity.getString(R.string.data_inserted), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.data_not_inserted), android.widget.Toast.LENGTH_SHORT).show();
                    }
                    // Saving without a prompt ends here; the naming dialog below runs only when
                    // askDataName is set.
                    break;
                }

                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();

                    View dialogView = inflater.inflate(R.layout.update_name, null);
                    builder.setView(dialogView);
                    final EditText editText = dialogView.findViewById(R.id.editTextPointName);
                    // Save gets the EditText through ClickDispatcher, Cancel uses
                    // DismissDialogClickListener and Options reuses ItemClickListener in mode 3.
                    editText.setText(AppSettings3.namePrefix);
                    builder.setTitle(activity.getString(R.string.enter_point_name));

                    DialogInterface.OnClickListener posListener = new ClickDispatcher(editText, this.activity, (byte) 0);
                    DialogInterface.OnClickListener negListener = new DismissDialogClickListener((byte) 1);
                    DialogInterface.OnClickListener neuListener = new ItemClickListener(this.activity, (byte) 3);

                    builder.setPositiveButton(activity.getString(R.string.save), posListener);
                    builder.setNegativeButton(activity.getString(R.string.cancel), negListener);
                    builder.setNeutralButton(activity.getString(R.string.options), neuListener);

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            }

            default: {
                // Any mode not listed above geocodes the typed address after hiding the keyboard;
                // an empty field or no network each ends with a toast instead.
                CoordinateFormatter.hideKeyboard(activity);
                if (activity.addressInput.getText().length() == 0) {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.address_is_empty), android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    if (CoordinateFormatter.isNetworkAvailable(activity)) {
                        String addressLines;
                        // addressText is updated and old results hidden before the lookup starts,
                        // so the stored text and the task's input are the same string.
                        activity.addressText = activity.addressInput.getText().toString();
                        activity.hideResults();
                        addressLines = activity.addressText;
                        SuspendTask
                                suspendTask = new SuspendTask(activity, addressLines, null, (byte) 1);
                        // Launching in the lifecycle scope ties the lookup to the activity, so it
                        // is cancelled when the activity is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, suspendTask);

                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_internet_connection), android.widget.Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            }
        }
    }
}
