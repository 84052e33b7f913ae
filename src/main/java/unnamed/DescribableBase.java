package unnamed;

public abstract class DescribableBase extends NumberedBase {
    public DescribableBase() {
        super(0);
    }

    @Override
    public final String toString() {
        return DateTimeFormats.DEFAULT.describe(this);
    }

    // The argument is not passed on; the base always gets 0.
    public DescribableBase(int value) {
        super(0);
    }
}
