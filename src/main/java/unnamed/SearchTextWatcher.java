/*
 * Routes text-change callbacks by mode. With mode 0, the before and after callbacks call
 * beforeChange and afterChange on the host's getTextListener, and onTextChanged does nothing. With
 * any other mode, only onTextChanged acts: it stores the query, updates the button visibility and
 * notifies T0 when the text differs from the last seen value f1. The view must have the type the
 * mode expects, or the casts throw ClassCastException.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

/** Text watcher shared by two owners; the mode picks a search host (0) or a SearchView (any other). */
public final class SearchTextWatcher implements TextWatcher {
    public final byte mode;
    public final ViewGroup view;

    public SearchTextWatcher(ViewGroup view, byte i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                ((SearchHost) view).getTextListener().afterChange();
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                ((SearchHost) view).getTextListener().beforeChange();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (mode) {
            case 0:
                return;
            default:
                SearchView searchView = (SearchView) view;
                // g1 is read back from the field k0 rather than taken from charSequence, and v
                // receives whether that text is non-empty.
                searchView.g1 = searchView.k0.getText();
                boolean isEmpty = TextUtils.isEmpty(searchView.g1);
                searchView.v(!isEmpty);
                // Hides the go button and shows the voice button only for an empty, expanded query
                int i4 = 8;
                if (searchView.e1 && !searchView.X0 && isEmpty) {
                    searchView.D0.setVisibility(8);
                    i4 = 0;
                }
                searchView.F0.setVisibility(i4);
                searchView.r();
                searchView.u();
                // T0 is called only when it is set and the new text differs from f1, so a repeated
                // callback with the same text does not notify twice.
                if (!(searchView.T0 == null || TextUtils.equals(charSequence, searchView.f1))) {
                    searchView.T0.f(charSequence.toString());
                }
                // f1 is updated after the comparison, so on the next call it holds the text from
                // this one.
                searchView.f1 = charSequence.toString();
                return;
        }
    }

    private final void notifyBeforeChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void notifyChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void notifyEdited(Editable editable) {
    }
}
