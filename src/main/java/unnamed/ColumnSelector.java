/*
 * Returns one of six string columns of a ColumnRecord, chosen by the index fixed at construction.
 */
package unnamed;

public final class ColumnSelector extends EnumUtils2 {

    public final byte index;

    public ColumnSelector(byte index) {
        super(0);
        this.index = index;
    }

    @Override
    public final String select(ColumnRecord input)
    {
        switch (index) {
            case 0:  return input.firstColumn;
            case 1:  return input.secondColumn;
            case 2:  return input.thirdColumn;
            case 3:  return input.fourthColumn;
            case 4:  return input.fifthColumn;

            // Any index other than 0 to 4, including negative values, selects sixthColumn.
            default: return input.sixthColumn;
        }
    }
}
