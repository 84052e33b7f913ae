/*
 * Function object whose mode selects its result: mode 0 returns a new Result2 holding width, and
 * any other mode turns an Integer argument into text padded with spaces through bh3.
 */
package unnamed;

public final class FunctionalOp implements wa1 {
    public final byte mode;
    public final int width;


    public FunctionalOp(int width, byte mode) {
        this.mode = mode;

        this.width = width;
    }

    @Override
    public final Object d(Object obj) {

        switch (this.mode) {
            default: {
                Integer number = (Integer) obj;
                String formatted = String.valueOf(number.intValue());
                // String.valueOf keeps a minus sign on negative numbers; a null or non-Integer
                // argument throws at the cast or unboxing above.
                int width = this.width;
                // Centre the number in a field of twice the width plus one
                return bh3.K(bh3.L(formatted, width / 2 + width + 1, ' '), (width << 1) + 1, ' ');

            }

            case 0: {
                return new Result2(this.width);
            }
        }
    }
}
