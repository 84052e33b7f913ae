/*
 * Immutable name-value pair compared by content: equals requires the exact same class and applies
 * TextUtils.equals, which treats two nulls as equal, to both fields, while hashCode and toString
 * combine the same two fields.
 */
package unnamed;

import android.text.TextUtils;

public final class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class<?> cls = getClass();
                Class<?> cls2 = obj.getClass();
                if (cls == cls2) {
                    Header header = (Header) obj;
                    if (TextUtils.equals(this.name, header.name) && TextUtils.equals(this.value, header.value)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The name's hash is multiplied by 31 and the value's hash is added; e.g. name "a" (97)
        // and value "b" (98) give 97*31+98 = 3105.
        return this.value.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = this.name;
        String str2 = this.value;
        // The capacity is both lengths plus 19 for "Header[name=" (12) and ",value=" (7), plus 1
        // for "]"; String.valueOf makes a null field count as the four characters of "null".
        StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 19 + String.valueOf(str2).length() + 1);
        Lists.appendAll("Header[name=", str, ",value=", str2, sb);
        sb.append("]");
        return sb.toString();
    }
}
