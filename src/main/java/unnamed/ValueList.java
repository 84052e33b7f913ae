/*
 * Pairs an int with a list kept by reference; toString shows only the int, through IntFormatter.
 */
package unnamed;

import java.util.ArrayList;

public final class ValueList {
    public final int value;
    public final ArrayList items;

    public ValueList(int value, ArrayList items) {
        this.value = value;
        this.items = items;
    }

    @Override
    public final String toString() {
        return IntFormatter.format(this.value);
    }
}
