package unnamed;

/**
 * Joins short pieces of text.
 */
public final class TextConcat {

    private TextConcat() {
    }

    public static String concat(String first, Object middle, String last) {
        return first + middle + last;
    }

    public static String concat3(String first, String middle, String last) {
        return first + middle + last;
    }

    /** Appends both pieces to the builder and returns the whole text. */
    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
