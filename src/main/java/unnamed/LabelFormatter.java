/*
 * Holds four public fields that have no logic of their own, plus a static string-joining helper.
 * The nk4 and ParserOptions constructors only call getClass on their argument, so a null argument
 * throws NullPointerException.
 */
package unnamed;

public final class LabelFormatter {
    public int m_ddpURI;
    public long m_ddpTimestampSeconds;
    public Object m_sequence;
    public int m_errcode;
    
    public LabelFormatter(nk4 registry) {
        registry.getClass();
        
    }
      
    // Этот метод собирает строку из префикса, первого числа, вставки и второго числа;
    // extraLength добавляется к начальной ёмкости буфера.
    public static String joinWithValues
    (
        int second,
        int first,
        byte extraLength,
        String prefix,
        String infix
    ) {
        // Capacity counts only the digits plus extraLength: first 12, second 345 and extraLength 5
        // give 10. The parameter list takes second before first, but the output puts first before
        // second.
        return new StringBuilder(
            String.valueOf(first).length() +
                extraLength +
                String.valueOf(second).length()
        )
            .append(prefix)
            .append(first)
            .append(infix)
            .append(second)
            .toString();
    }

    public LabelFormatter(ParserOptions options) {
        options.getClass();
        
    }

    public LabelFormatter() {}
}
