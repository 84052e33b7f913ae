package unnamed;

/** Argument, null and range checks; each throws when its check fails. */
public final class Preconditions2 {
    private Preconditions2() {
    }

    /** Throws IllegalArgumentException with message unless ok. */
    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Throws IllegalArgumentException unless ok. The message is template with its %s replaced
     * by value, for example "Out of range: 2147483648".
     */
    public static void checkArgument(long value, String template, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(template.replace("%s", String.valueOf(value)));
        }
    }

    /** Returns reference, or throws NullPointerException with message when it is null. */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /**
     * Throws IndexOutOfBoundsException unless start to end is a range within size, that is
     * 0 <= start <= end <= size.
     */
    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range " + start + " to " + end + " is outside size " + size);
        }
    }
}
