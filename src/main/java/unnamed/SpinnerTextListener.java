package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

/** A list of choices beside a text field (kind 0: the WMS URLs): the chosen entry fills the field. */
public final class SpinnerTextListener implements AdapterView.OnItemSelectedListener {
    public final EditText editText;
    public final Spinner spinner;
    public final byte kind;

    public SpinnerTextListener(EditText editText, Spinner spinner, byte kind) {
        this.editText = editText;
        this.spinner = spinner;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        editText.setText(spinner.getSelectedItem().toString());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
