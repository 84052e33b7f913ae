package unnamed;

import java.util.ArrayList;

/**
 * One entity (or table entry) of a DXF section: its name (the value of its group code 0) and the
 * group-code/value pairs that follow it. A POLYLINE or an INSERT with attributes holds the VERTEX
 * and ATTRIB entities that follow it as children (DxfParser.groupSubEntities).
 */
public final class DxfEntityGroup {
    public final String entityName;
    public final ArrayList pairs = new ArrayList<>();
    public final ArrayList children = new ArrayList<>();

    public DxfEntityGroup(String entityName) {
        this.entityName = entityName;
    }

    /** The value of the first pair with the given group code, or null. */
    public String valueOf(int code) {
        for (Object o : pairs) {
            IntStringPair pair = (IntStringPair) o;
            if (pair.index == code) {
                return pair.name;
            }
        }
        return null;
    }

    public boolean hasCode(int code) {
        return valueOf(code) != null;
    }

    /** The first value of the code as a number; the default when it is missing or no number. */
    public double doubleOr(int code, double dDefault) {
        return DxfParser.parseDoubleOr(valueOf(code), dDefault);
    }

    /** The first value of the code as a whole number (flags, colours); the default when missing or no number. */
    public int intOr(int code, int iDefault) {
        String value = valueOf(code);
        if (value == null) {
            return iDefault;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            double number = DxfParser.parseDoubleOr(value, Double.NaN);
            return Double.isNaN(number) ? iDefault : (int) number;
        }
    }

    public String stringOr(int code, String sDefault) {
        String value = valueOf(code);
        return value != null ? value : sDefault;
    }

    /** Every value of the code in file order, as numbers (a value that is no number counts as 0). */
    public ArrayList doublesFor(int code) {
        ArrayList values = new ArrayList<>();
        for (Object o : pairs) {
            IntStringPair pair = (IntStringPair) o;
            if (pair.index == code) {
                values.add(Double.valueOf(DxfParser.parseDoubleOr(pair.name, 0.0)));
            }
        }
        return values;
    }
}
