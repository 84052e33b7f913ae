/*
 * Runtime exception tagged with a byte code. The static helpers build messages that quote a window
 * of a pattern string around the failing span, and code 14 skips stack-trace capture.
 */
package unnamed;

public class ContextException extends RuntimeException {
    public final byte code;

    // The code is set before super() so fillInStackTrace can read it.
    public ContextException(byte code) {
        this.code = code;
        super();
    }

    public ContextException(String message, byte code) {
        this.code = code;
        super(message);
    }

    public ContextException(int value) {
        this.code = 16;
        super(StringHelper.buildWithInt(value, "", new StringBuilder(String.valueOf(value).length() + 3)));
    }

    public ContextException(String message, Throwable cause, byte code) {
        this.code = code;
        super(message, cause);
    }

    public ContextException(Throwable cause, byte code) {
        this.code = code;
        super(cause);
    }

    /**
     * An endIndex below zero means up to the end. Up to eight characters are kept on each side;
     * past that, five characters and an ellipsis are shown. For example, patternString
     * abcdefghijklmn with span 10..11 gives ...fghij[k]lmn after the prefix built from pattern.
     */
    public static String formatMessage(int startIndex, int endIndex, String pattern, String patternString) {
        if (endIndex < 0) {
            endIndex = patternString.length();
        }
        StringBuilder context = ColorUtils.builderOf(pattern, ": ");
        if (startIndex > 8) {
            context.append("...");
            context.append(patternString, startIndex - 5, startIndex);
        } else {
            context.append(patternString, 0, startIndex);
        }
        context.append('[');
        context.append(patternString.substring(startIndex, endIndex));
        context.append(']');
        if (patternString.length() - endIndex > 8) {
            context.append(patternString, endIndex, endIndex + 5);
            context.append("...");
        } else {
            context.append(patternString, endIndex, patternString.length());
        }
        return context.toString();
    }

    public static ContextException create(int startIndex, int endIndex, String pattern, String patternString) {
        return new ContextException(formatMessage(startIndex, endIndex, pattern, patternString), (byte) 14);
    }

    /**
     * Marks the single character at index, so index + 1 must not exceed the length of
     * patternString.
     */
    public static ContextException createAt(String pattern, int index, String patternString) {
        String message = formatMessage(index, index + 1, pattern, patternString);
        return new ContextException(message, (byte) 14);
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Code 14, used by create and createAt, returns this without recording a stack trace;
        // every other code records one normally.
        switch (code) {
            case 14:
                synchronized (this) {
                }
                return this;
            default:
                return super.fillInStackTrace();
        }
    }
}
