/*
 * One listener class serves three controls, with the action fixed by the kind byte given at
 * construction. It keeps no state of its own. Share and copy read the activity's output view at
 * click time, so they send whatever text it shows then. Loading only starts the picker and leaves
 * reading the file to the activity's result callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import info.evdeza.utmgeomap.BatchLatlongActivityKt;
import info.evdeza.utmgeomap.R;

/**
 * Controls of BatchLatlongActivityKt: kind 0 the "load txt file" link (opens a text document,
 * read back in onActivityResult request 1), 1 share and 2 copy the converted output.
 */
public final class LatlongActionListener implements View.OnClickListener {
    /**
     * 0 loads a file and 1 shares; any other value takes the copy branch, since the switch has no
     * case beyond 1.
     */
    public final byte kind;
    public final BatchLatlongActivityKt activity;

    public LatlongActionListener(BatchLatlongActivityKt activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BatchLatlongActivityKt activity = this.activity;
        switch (this.kind) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is accepted, so text files with unusual types still appear; the
                // openable category limits the picker to documents whose contents can be opened as
                // a stream.
                intent.setType("*/*");
                activity.startActivityForResult(intent, 1);
                return;
            }
            case 1: {
                String output = activity.fileContentsView.getText().toString();
                // An empty output stops here with a toast, so no empty share sheet or clipboard
                // entry is made.
                if (output.equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.results_is_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.coordinates));
                sendIntent.putExtra(Intent.EXTRA_TEXT, output);
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
                return;
            }
            default: {
                String output = activity.fileContentsView.getText().toString();
                if (output.equals("")) {
                    Toast.makeText(activity, activity.getString(R.string.results_is_empty), Toast.LENGTH_LONG).show();
                    return;
                }
                // The older android.text.ClipboardManager takes plain text through setText, with
                // no ClipData or label.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(output);
                Toast.makeText(activity, activity.getString(R.string.data_clipped_paste_somewhere), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
