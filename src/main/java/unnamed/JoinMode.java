/*
 * Merges two strings by one of three fixed modes: keep the second, keep the first unless it is
 * null, or join both with one comma. Before joining, leading and trailing commas are trimmed from
 * each part, so the result never gets a doubled separator at the seam.
 */
package unnamed;

import android.text.TextUtils;

public final class JoinMode {

    /**
     * 0, 1 and 2 match the three constants, and join treats any other value like 2.
     */
    public final byte mode;

    public static final JoinMode SECOND_ONLY = new JoinMode((byte) 0);

    public static final JoinMode FIRST_NON_NULL = new JoinMode((byte) 1);

    public static final JoinMode CONCATENATE = new JoinMode((byte) 2);

    public JoinMode(byte mode) {
        this.mode = mode;
    }

    // Removes leading and trailing commas; returns null when nothing but commas is left.
    public static final String stripCommas(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int length = str.length();
        int i = 0;
        int i2 = 0;
        while (i < str.length() && str.charAt(i) == ',') {
            i++;
            i2 = i;
        }
        while (length > 0 && str.charAt(length - 1) == ',') {
            length--;
        }
        // This is true only when the string is all commas. For ",,," the first loop gives i2 = 3
        // and the second gives length = 0.
        if (length < i2) {
            return null;
        }
        // Returns the same instance when no comma was removed.
        if (i2 == 0 && length == str.length()) {
            return str;
        }
        return str.substring(i2, length);
    }

    public final String join(String str, String str2) {
        switch (this.mode) {
            case 0:
                return str2;
            case 1:
                return str == null ? str2 : str;
            default:
                String str3;
                String str4 = stripCommas(str);
                str2 = stripCommas(str2);
                // An empty or null first part yields the stripped second part, which may itself be
                // null or empty.
                if (TextUtils.isEmpty(str4)) {
                    str3 = str2;
                } else {
                    if (!TextUtils.isEmpty(str2)) {
                        str3 = str4;
                        int length = String.valueOf(str3).length();
                        int length2 = String.valueOf(str2).length();
                        // For ",a," and "b," the parts become "a" and "b", and the result is
                        // "a,b". The capacity is the two lengths plus one for the comma.
                        return StringFormatter2.buildString(new StringBuilder((length + 1) + length2), str3, ",", str2);
                    }
                    str3 = str4;
                }
                return str3;
        }
    }
}
