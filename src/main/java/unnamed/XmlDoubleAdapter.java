/*
 * Encodes and decodes doubles for the "xmlDouble" type through the shared INSTANCE. Finite values
 * are written as numbers and non-finite ones as the strings "INF", "-INF" or "NaN"; read maps
 * those tokens back to the matching double and parses all other strings.
 */
package unnamed;

public final class XmlDoubleAdapter implements ContentSource {

    public static final XmlDoubleAdapter INSTANCE = new XmlDoubleAdapter();

    public static final ColorTypeName TYPE = TypeNameFactory.instance("xmlDouble");

    @Override
    public final MemberInfo getSchema() {
        return TYPE;
    }

    @Override
    public final void write(JsonWriter2 encoder, Object value) {
        double doubleValue = ((Number) value).doubleValue();
        // True for every finite value. It is false for both infinities and for NaN, because any
        // comparison with NaN is false.
        if (Math.abs(doubleValue) <= Double.MAX_VALUE) {
            encoder.encodeDouble(doubleValue);
        } else {
            if (Double.isNaN(doubleValue)) {
                encoder.encodeString("NaN");
            } else {
                // Only infinities reach this point, and the sign selects "INF" or "-INF".
                if (Math.signum(doubleValue) > 0.0) {
                    encoder.encodeString("INF");
                } else {
                    encoder.encodeString("-INF");
                }
            }
        }
    }

    @Override
    public final Double read(ValueDecoder decoder) {
        String str = decoder.decodeString();
        // The tokens are case-sensitive, so "inf" is not matched here and goes to parseDouble.
        switch (str) {
            case "INF":
                return Double.POSITIVE_INFINITY;
            case "-INF":
                return Double.NEGATIVE_INFINITY;
            case "NaN":
                return Double.NaN;
            default:
                try {
                    return Double.parseDouble(str);
                } catch (NumberFormatException e) {
                    String message = e.getMessage();
                    // If StringPadHelper.indexOf finds the input in the original message, that
                    // exception is rethrown; otherwise a new one naming the input is thrown.
                    if (message != null && StringPadHelper.indexOf(message, str, 0, 2) >= 0) {
                        throw e;
                    }
                    throw new NumberFormatException("For input string: \"" + str + "\"");
                }
        }
    }
}
