/*
 * Builder over an ItemList message. Getters read the current instance directly. Every setter or
 * add first calls copyOnWrite, so the instance is copied before it changes. addItemBuilder builds
 * the given ItemBuilder and stores the resulting Item, not the builder itself.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends ProtoBuilder4 {
    public final List getItems() {
        // The list is wrapped read-only, so callers must go through addItem or addItemBuilder to
        // change it.
        return Collections.unmodifiableList(((ItemList) this.instance).getItemsList());
    }

    public final int getItemCount() {
        return ((ItemList) this.instance).getItemsCount();
    }

    public final Item getItem(int i) {
        return ((ItemList) this.instance).getItem(i);
    }

    public final void addItem(Item item) {
        copyOnWrite();
        ((ItemList) this.instance).addItem(item);
    }

    /**
     * Calls itemBuilder.build() here, so only the builder's state at this moment is added.
     */
    public final void addItemBuilder(ItemBuilder itemBuilder) {
        copyOnWrite();
        ((ItemList) this.instance).addItem((Item) itemBuilder.build());
    }

    public final void setCount(int i) {
        copyOnWrite();
        ((ItemList) this.instance).setCount(i);
    }

    public final String getName() {
        return ((ItemList) this.instance).getName();
    }

    public final void setName(String str) {
        copyOnWrite();
        ((ItemList) this.instance).setName(str);
    }

    public final long getTimestamp() {
        return ((ItemList) this.instance).getTimestamp();
    }

    public final void setTimestamp(long j) {
        copyOnWrite();
        ((ItemList) this.instance).setTimestamp(j);
    }

    public final boolean isEnabled() {
        return ((ItemList) this.instance).isEnabled();
    }

    public final void setDeadline(long j) {
        copyOnWrite();
        ((ItemList) this.instance).setDeadline(j);
    }

    public final boolean isLocked() {
        return ((ItemList) this.instance).isLocked();
    }

    public ItemListBuilder(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
