/*
 * Keeps a list of FriendlyObstruction entries. addObstruction rejects a null view, checks a fixed
 * reason text against DETAIL_PATTERN, and skips any view that is already held by reference.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FriendlyObstructionList {
    public final ArrayList obstructions = new ArrayList();
    public final static Pattern DETAIL_PATTERN = Pattern.compile("");

    public FriendlyObstructionList() {
    }

    public final void addObstruction(View view) {
        if (view == null) {
            MarginInsetsApplier.throwIllegalArgument("FriendlyObstruction is null");
            return;
        }

        if (!DETAIL_PATTERN.matcher("Ad overlay").matches()) {
            MarginInsetsApplier.throwIllegalArgument("FriendlyObstruction has detailed reason that contains characters not in [a-z][A-Z][0-9] or space");
            return;
        }

        ArrayList list = obstructions;
        int size = list.size();
        int i = 0;

        FriendlyObstruction obstruction;
        // Linear scan that compares each stored entry's view by reference; obstruction stays null
        // only if no entry matches.
        do {
            if (i >= size) {
                obstruction = null;
                break;
            }
            Object item = list.get(i);
            i++;
            obstruction = (FriendlyObstruction) item;
        } while (obstruction.view.get() != view);

        if (obstruction == null) {
            // Reached only without a match, so this method never stores the same view twice.
            list.add(new FriendlyObstruction(view));
        }
    }
}
