/*
 * Opens the action dialog for a tapped row of ListBufferActivity. It records the position in the
 * activity, reads id, type, result and note from the row's own TextViews, and passes them with the
 * position to a new ActionDialogListener that carries out the chosen action.
 */
package info.evdeza.utmgeomap;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class RowClickListener implements AdapterView.OnItemClickListener {
    final ListBufferActivity activity;

    RowClickListener(ListBufferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // Saved so the note editor can scroll back to this row after it reloads the list.
        activity.selectedPosition = position;
        TextView tvID = (TextView) view.findViewById(R.id.textViewID);
        TextView tvTYPE = (TextView) view.findViewById(R.id.textViewTYPE);
        TextView tvRESULT = (TextView) view.findViewById(R.id.textViewRESULT);
        TextView tvNOTE = (TextView) view.findViewById(R.id.textViewNOTE);
        // Values come from the displayed row's views rather than from the activity's lists.
        final String ID = tvID.getText().toString();
        final String TYPE = tvTYPE.getText().toString();
        final String RESULT = tvRESULT.getText().toString();
        final String NOTE = tvNOTE.getText().toString();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(activity.getString(R.string.select_action_id) + ID);
        // Items are the activity's menuItems; TYPE fills the measure argument, since the
        // constructor takes id, note, measure, result, position in that order.
        alertDialogBuilder.setItems(activity.menuItems, new ActionDialogListener(this, ID, NOTE, TYPE, RESULT, position));
        alertDialogBuilder.create().show();
    }
}
