/*
 * Re-applies a button's current content description through AccessibilityManagerCompat. kind picks
 * which of two SearchHost buttons is handled.
 */
package unnamed;

public final class ContentDescriptionUpdater implements ContentUpdateCallback {
    public final byte kind;
    public final SearchHost holder;

    public ContentDescriptionUpdater(SearchHost holder, byte kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void updateDescription() {
        // Kind 0 handles iconButton, and every other kind handles endIconButton.
        switch (this.kind) {
        case 0:
            this.updateDescription0(this.holder);
            break;
        default:
            this.updateDescription1(this.holder);
            break;
        }

    }

    private void updateDescription0(final SearchHost holder) {
        AccessibilityManagerCompat.applyContentDescription(holder.iconButton, holder.iconButton.getContentDescription());
    }

    private void updateDescription1(final SearchHost holder) {
        AccessibilityManagerCompat.applyContentDescription(holder.endIconButton, holder.endIconButton.getContentDescription());
    }


}
