/*
 * Shows the saved buffer records in a searchable list and offers actions on single rows and on the
 * whole table. loadList reads every record from DatabaseHelper2 into the parallel lists and binds
 * a fresh SQLiteListAdapter2 and RowClickListener; a row tap leads through RowClickListener and
 * ActionDialogListener back to showEditNoteDialog or to DeleteConfirmListener, which edit these
 * shared lists directly. The options menu shares or copies all records as text, deletes them,
 * resets the ids, or exports a CSV file, the export going through a runtime storage-permission
 * request on Android 6.0 and later.
 */
package info.evdeza.utmgeomap;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Screen listing the buffer records from DatabaseHelper2's buffer_table. The same index in ids, measures, results,
 * notes and selections describes one row, in cursor order.
 */
public class ListBufferActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Opened in onCreate; loadList, the note editor, the menu actions and DeleteConfirmListener
     * all go through this one helper.
     */
    DatabaseHelper2 database;
    /**
     * Replaced on every loadList call; the search listener and the delete handlers read this
     * field, so they act on the current adapter.
     */
    SQLiteListAdapter2 adapter;
    /**
     * These lists are handed to the adapter by reference, so changing them and then calling
     * notifyDataSetChanged updates the list without requerying.
     */
    ArrayList<String> ids = new ArrayList<String>();
    ArrayList<String> measures = new ArrayList<String>();
    ArrayList<String> results = new ArrayList<String>();
    ArrayList<String> notes = new ArrayList<String>();
    /**
     * Filled with one null per row in loadList so its size matches the other lists; it is not
     * passed to the adapter.
     */
    ArrayList<String> selections = new ArrayList<String>();
    /**
     * Set by RowClickListener on each row tap and used to scroll back to that row after a note
     * edit reloads the list.
     */
    int selectedPosition;
    /**
     * Labels of the per-row action dialog, loaded in onCreate; their order must match the cases in
     * ActionDialogListener.onClick.
     */
    String[] menuItems;

    /**
     * OK runs onOkListener; Cancel has a null listener, so it only closes the dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onOkListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), onOkListener).setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * Adds permission to toRequest when it is not granted, and returns false only when it is
     * missing and shouldShowRequestPermissionRationale is false, which the caller turns into an
     * explanation before requesting. A granted permission, or a missing one with a rationale
     * pending, returns true.
     */
    @TargetApi(23)
    private boolean collectMissingPermission(List<String> toRequest, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            toRequest.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shown when the permission result is not a grant; the OK listener is empty, so the button
     * only closes the dialog.
     */
    private void showStoragePermissionDenied() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.cannot_run_because_permission_to_read_write_storage_is_denied)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Collects the missing storage permission and either requests it at once or first explains it
     * in a confirmation dialog, using request code 0, which onRequestPermissionsResult checks. If
     * nothing is missing, the save dialog opens straight away.
     */
    @TargetApi(23)
    private void requestStoragePermission() {
        final List<String> permissions = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        // A false result means the permission is missing with no rationale pending, so its label
        // is queued for the explanation message.
        if (!collectMissingPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            messages.add(getString(R.string.read_write_storage));
        }
        if (permissions.size() > 0) {
            if (messages.size() > 0) {
                // Labels are joined with ", " after the prefix; with the one storage permission
                // checked here the loop body never runs and the message is the prefix plus one
                // label.
                String message = getString(R.string.you_need_to_grant_access_to) + messages.get(0);
                for (int i = 1; i < messages.size(); ++i) {
                    message += (", " + messages.get(i));
                }
                showConfirmDialog(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs only when the user presses OK; Cancel leaves the
                        // permission ungranted and opens nothing.
                        requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
                    }
                });
            } else {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        } else {
            showSaveCsvDialog();
        }
    }

    /**
     * Rebuilds the lists from the database and binds a new adapter and row listener. Columns 0, 1,
     * 3 and 4 of each cursor row become id, measure, result and note; column 2 is not read.
     */
    private void loadList() {
        Cursor cursor = database.getAllBufferData();
        // On an empty table only a toast is shown and the lists are not cleared, so callers that
        // delete everything clear them first.
        if (cursor.getCount() == 0) {
            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
        } else {
            ids.clear();
            measures.clear();
            results.clear();
            notes.clear();
            selections.clear();
            while (cursor.moveToNext()) {
                String k = cursor.getString(0);
                String m = cursor.getString(1);
                String r = cursor.getString(3);
                String n = cursor.getString(4);
                ids.add(k);
                measures.add(m);
                results.add(r);
                notes.add(n);
                selections.add(null);
            }
        }
        // The cursor is closed on both paths once its rows are copied into the lists.
        cursor.close();
        // The adapter gets the list objects themselves, which is what lets DeleteConfirmListener
        // edit them and then just call notifyDataSetChanged.
        adapter = new SQLiteListAdapter2(this, ids, measures, results, notes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RowClickListener(this));
    }

    /**
     * Opens a dialog whose EditText is prefilled with note when it is not null, and on Save writes
     * the text to the record with that id.
     */
    public void showEditNoteDialog(final String id, String note) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater li = getLayoutInflater();

        View promptsView = li.inflate(R.layout.update_note, null);

        alertDialogBuilder.setView(promptsView);

        final EditText editTextNote = (EditText) promptsView.findViewById(R.id.editTextNote);

        if (note != null) {
            editTextNote.setText(note);
        }

        alertDialogBuilder.setTitle(getString(R.string.create_edit_note));
        alertDialogBuilder.setPositiveButton(getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // get user input and update the note.
                        String newNote = editTextNote.getText().toString();

                        // A true result reloads the whole list so the edited note shows, then
                        // scrolls back to the row tapped last; a false result leaves the list as
                        // it was.
                        if (database.updateBufferNote(id, newNote)) {
                            Toast.makeText(ListBufferActivity.this, getString(R.string.data_updated), Toast.LENGTH_LONG).show();
                            loadList();
                            listView.setSelection(selectedPosition);
                        } else {
                            Toast.makeText(ListBufferActivity.this, getString(R.string.data_not_inserted), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel dialog
                    }
                });

        alertDialogBuilder.create().show();
    }

    /**
     * Asks for a file name, prefilled from the bufferdata string, and exports on Save after
     * appending ".csv" to the text, so an entry of "trip" becomes "trip.csv".
     */
    public void showSaveCsvDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_dialog_file_name, null);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(getString(R.string.save_to_csv_file));
        alertDialogBuilder.setMessage(getString(R.string.enter_file_name_without_extension));
        final EditText fileNameInput = (EditText) promptsView.findViewById(R.id.editText_bufferdistance);
        fileNameInput.setText(getString(R.string.bufferdata));
        fileNameInput.setHint(getString(R.string.enter_file_name));
        alertDialogBuilder.setPositiveButton(getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // An empty name only shows a toast and closes the dialog; no export is
                        // attempted.
                        if (fileNameInput.getText().length() != 0) {
                            String filename = fileNameInput.getText().toString() + ".csv";
                            // The dialog closes before the export runs, and the toast then reports
                            // the boolean that CsvExporter.export returns.
                            dialog.dismiss();
                            boolean csvSuccess = CsvExporter.export(filename, ListBufferActivity.this);
                            if (csvSuccess) {
                                Toast.makeText(ListBufferActivity.this, getString(R.string.file_saved_in_folder), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ListBufferActivity.this, getString(R.string.error_write_file), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(ListBufferActivity.this, getString(R.string.file_name_is_empty), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Loaded before loadList so the labels are ready before any row can be tapped.
        menuItems = getResources().getStringArray(R.array.menu_array_listbufferactivity);
        // The database and listView must exist before loadList, which queries the one and sets the
        // adapter on the other.
        database = new DatabaseHelper2(this);

        listView = (ListView) findViewById(R.id.listview);
        loadList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_id));

        // Both callbacks lower-case the text with the default locale and pass it to the current
        // adapter's filter, so the list narrows while the user types as well as on submit.
        // Returning false leaves SearchView to run its default handling.
        SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                String text = newText;
                text = text.toLowerCase(Locale.getDefault());
                adapter.getFilter().filter(text);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
// filter list when query submitted
                String text = query;
                text = text.toLowerCase(Locale.getDefault());
                adapter.getFilter().filter(text);
                return false;
            }
        };

        searchView.setOnQueryTextListener(queryListener);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Handle action bar item clicks here.
        int id = item.getItemId();

        // Opens the store page for this package through a market URI.
        if (id == R.id.action_rate) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=info.evdeza.utmgeomap"));
            startActivity(intent);
            return true;
        } else if (id == R.id.action_share) {
            // Builds one block per record with ID, Measure, Result and Note lines from columns 0,
            // 1, 3 and 4, and a blank line between records. An empty table sends nothing, but the
            // item still counts as handled.
            Cursor cursor = database.getAllBufferData();

            if (cursor.getCount() != 0) {
                StringBuffer buffer = new StringBuffer();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String measure = cursor.getString(1);
                    String result = cursor.getString(3);
                    String note = cursor.getString(4);
                    buffer.append("ID: " + key + "\n");
                    buffer.append("Measure: " + measure + "\n");
                    buffer.append("Result: " + result + "\n");
                    buffer.append("Note: " + note + "\n\n");

                }
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Measure Data");
                sendIntent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
            }
            cursor.close();
            return true;
        } else if (id == R.id.action_copy) {
            // Same text as the share item, placed on the clipboard instead of sent; an empty table
            // shows no toast.
            Cursor cursor = database.getAllBufferData();

            if (cursor.getCount() != 0) {
                StringBuffer buffer = new StringBuffer();
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);
                    String measure = cursor.getString(1);
                    String result = cursor.getString(3);
                    String note = cursor.getString(4);

                    buffer.append("ID: " + key + "\n");
                    buffer.append("Measure: " + measure + "\n");
                    buffer.append("Result: " + result + "\n");
                    buffer.append("Note: " + note + "\n\n");

                }
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(buffer.toString());
                Toast.makeText(ListBufferActivity.this, getString(R.string.all_marker_data_clipped_paste_somewhere), Toast.LENGTH_LONG).show();

            }
            cursor.close();
            return true;
        } else if (id == R.id.action_delete) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.confirmation));
            alertDialogBuilder.setMessage(getString(R.string.are_you_sure_to_delete_all_buffer_data));
            alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A count above zero counts as success; zero shows the failure toast and
                    // leaves the list as it is.
                    if (database.deleteAllBuffer() > 0) {
                        Toast.makeText(ListBufferActivity.this, getString(R.string.all_buffer_deleted), Toast.LENGTH_LONG).show();
                        // The lists are cleared before loadList because loadList leaves them
                        // untouched when the table is empty; without this the deleted rows would
                        // stay on screen.
                        ids.clear();
                        measures.clear();
                        results.clear();
                        notes.clear();
                        adapter.notifyDataSetChanged();
                        loadList();
                    } else {
                        Toast.makeText(ListBufferActivity.this, getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.create().show();
            return true;
        } else if (id == R.id.action_reset)

        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.confirmation));
            alertDialogBuilder.setMessage(getString(R.string.are_you_sure_to_delete_all_buffer_data_and_reset_id));
            alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Same flow as delete-all, but through resetIDBuffer, whose positive return is
                    // treated as success and whose failure shows the reset-specific toast.
                    if (database.resetIDBuffer() > 0) {
                        Toast.makeText(ListBufferActivity.this, getString(R.string.all_buffer_deleted), Toast.LENGTH_LONG).show();
                        ids.clear();
                        measures.clear();
                        results.clear();
                        notes.clear();
                        adapter.notifyDataSetChanged();
                        loadList();
                    } else {
                        Toast.makeText(ListBufferActivity.this, getString(R.string.reset_failed), Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });

            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.create().show();
            return true;
        } else if (id == R.id.action_csv)

        {
            // Runtime permissions apply from Android 6.0 (M); older versions open the save dialog
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestStoragePermission();
            } else {
                showSaveCsvDialog();
            }
            return true;
        }

        // Item ids not matched above fall through to the default AppCompatActivity handling.
        return super.onOptionsItemSelected(

                item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem exportCsvItem = menu.findItem(R.id.action_csv);
        // The CSV item is shown only on KitKat and later and hidden below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            exportCsvItem.setVisible(true);
        } else {
            exportCsvItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, the one used by requestStoragePermission, is handled.
        if (requestCode == 0) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            // Prefilled as denied, and the returned results override it. Only an explicit grant
            // in grantResults opens the save dialog.
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            // The prefilled entry means get never returns null here, so unboxing for the
            // comparison cannot fail; an empty permissions array from a cancelled request leaves
            // it denied.
            if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showSaveCsvDialog();
            } else {
                showStoragePermissionDenied();
            }
        }
    }
}
