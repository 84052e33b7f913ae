/*
 * A view holder that adds nothing to ViewHolderItem beyond passing the view up.
 */
package unnamed;

import android.view.View;

public final class PermissionViewHolder extends ViewHolderItem {

    public PermissionViewHolder(View view) {
        super(view);
    }
}
