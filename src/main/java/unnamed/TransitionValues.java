/*
 * Holds named property values captured for one view. equals and hashCode depend on the view's
 * identity and the values map, and toString prints the view followed by one line per entry.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class TransitionValues {
    public final HashMap<String,Object> values = new HashMap();
    public final View view;
    public final ArrayList targetIds = new ArrayList();

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TransitionValues)) {
            return false;
        } else {
            TransitionValues that = (TransitionValues) other;
            // Views compare by reference and values by map contents; targetIds takes no part in
            // equality.
            return this.view != that.view ? false : this.values.equals(that.values);
        }
    }

    @Override
    public final int hashCode() {
        int viewHash = this.view.hashCode();
        int valuesHash = this.values.hashCode();
        // Combines as 31 * viewHash + valuesHash, which stays consistent with equals because equal
        // objects share the same view instance; a null view throws NullPointerException here.
        return viewHash * 31 + valuesHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringFormatter2.startBuilder("TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n", "    view = ");
        builder.append(this.view);
        builder.append("\n");
        String text = builder.toString();

        // Each loop pass copies the text into a new StringBuilder and adds "    key: value" plus a
        // newline. The first entry follows "values:" on the same line, and an empty map ends the
        // text at "    values:".
        text = text + "    values:";

        Iterator keys = this.values.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            StringBuilder line = new StringBuilder(text);

            line.append("    ");
            line.append(key);
            line.append(": ");
            String entry = line.append(this.values.get(key)).append("\n").toString();
            text = entry;
        }

        return text;
    }

    public TransitionValues(View view) {
        this.view = view;
    }
}
