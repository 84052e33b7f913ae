/*
 * Produces a saved-state Bundle in one of two modes fixed by the constructor. Kind 0 wraps an
 * activity and calls its save hook. Kind 1 registers itself with a registry under the
 * androidx.savedstate.Restarter key and saves its insertion-ordered set of entries as a string
 * list.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class SavedStateProvider implements StateSaver {
    public final byte kind;
    public final Object payload;

    public SavedStateProvider(WktReader registry) {
        kind = (byte) 1;
        payload = new LinkedHashSet();
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    public SavedStateProvider(BaseActivity activity) {
        kind = (byte) 0;
        payload = activity;
    }

    @Override
    public final Bundle saveState() {
        switch (kind) {
            case 0:
                Bundle state = new Bundle();
                ((BaseActivity) payload).onSaveState();
                return state;
            default:
                Bundle state2 = Bundles.bundleOf(new FormatPair[0]);
                List source = CollectionUtils.toList((LinkedHashSet) payload);
                // putStringArrayList takes an ArrayList, so any other list is copied into one.
                ArrayList list = source instanceof ArrayList ? (ArrayList) source : new ArrayList(source);

                state2.putStringArrayList("classes_to_restore", list);
                return state2;
        }
    }
}
