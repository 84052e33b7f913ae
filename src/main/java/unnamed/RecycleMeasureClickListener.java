package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import info.evdeza.utmgeomap.R;

/**
 * The restore (kind 0) and delete for good (kind 1) icons of a row of the recycled lines and
 * polygons list. Restore puts the feature back among the saved ones; delete asks first.
 */
public final class RecycleMeasureClickListener implements View.OnClickListener {
    public final MeasureListAdapter adapter;
    public final int position;
    public final byte kind;

    public RecycleMeasureClickListener(MeasureListAdapter adapter, int position, byte kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        android.app.Activity activity = (android.app.Activity) adapter.activity;
        if (kind == 0) {
            DataRestoreUtil.restoreFeature(activity, (String) adapter.ids.get(position));
            for (java.util.ArrayList list : new java.util.ArrayList[]{adapter.ids, adapter.types, adapter.names,
                    adapter.results, adapter.notes, adapter.photoPaths, adapter.photo2Paths, adapter.photo3Paths}) {
                list.remove(position);
            }
            adapter.notifyDataSetChanged();
            StringFormatter.showToast(activity, R.string.data_restored, activity, Toast.LENGTH_SHORT);
            return;
        }
        // DialogClickListener2 kind 24 deletes the row once the user says yes
        if (!activity.isFinishing()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.RedButtonDialogTheme);
            builder.setTitle(activity.getString(R.string.confirmation));
            builder.setMessage(activity.getString(R.string.are_you_sure_to_delete_this_data));
            builder.setPositiveButton(activity.getString(R.string.yes), new DialogClickListener2(this, (byte) 24));
            builder.setNegativeButton(activity.getString(R.string.no), new DismissDialogClickListener((byte) 0));
            builder.show();
        }
    }
}
