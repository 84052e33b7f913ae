/*
 * Holds one named, typed flag value with a major and a minor number, where type selects which
 * value field is meaningful: 1 long, 2 boolean, 3 double, 4 string, 5 bytes. Text output, ordering
 * and equality all branch on that type. Equality also requires matching major and minor, which
 * ordering ignores. Writing to a parcel emits each field under its own numbered entry and skips
 * fields that hold their default.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Arrays;

public final class FlagValue extends ParcelableBase implements Comparable {

    public static final Parcelable.Creator<FlagValue> CREATOR = new ParcelableCreator((byte) 7);
    public final String label;
    public final long longValue;
    public final boolean booleanValue;
    public final double doubleValue;
    public final String stringValue;
    public final byte[] bytesValue;
    /**
     * Selects the live value field. Values outside 1 to 5 make appendTo throw, and make compareTo
     * and equals report an error.
     */
    public final int type;
    public final int major;
    public final int minor;

    public FlagValue(String label, long longValue, boolean booleanValue, double doubleValue, String stringValue, byte[] bytesValue, int type, int major, int minor) {
        this.label = label;
        this.longValue = longValue;
        this.booleanValue = booleanValue;
        this.doubleValue = doubleValue;
        this.stringValue = stringValue;
        this.bytesValue = bytesValue;
        this.type = type;
        this.major = major;
        this.minor = minor;
    }

    /**
     * Writes label, value, type, major and minor in parentheses. For example, label a, type 1,
     * long 5, major 2, minor 0 gives Flag(a, 5, 1, 2, 0); strings and bytes are wrapped in single
     * quotes.
     */
    public final void
    appendTo(StringBuilder sb) {
        sb.append("Flag(");
        sb.append(this.label);
        sb.append(", ");
        int i = this.type;
        int itype = i;
        // An unknown type ends in an AssertionError naming the label and type, rather than
        // printing a partial value.
        if (itype != 1) {
            if (itype != 2) {
                if (itype != 3) {
                    if (itype != 4) {
                        if (itype != 5) {
                            StringBuilder sb2 = new StringBuilder(String.valueOf(this.label).length() + 16 + String.valueOf(i).length());
                            sb2.append("Invalid type: ");
                            sb2.append(this.label);
                            sb2.append(", ");
                            sb2.append(this.type);
                            String message = sb2.toString();
                            throw new AssertionError(message);
                        }
                        sb.append('\'');
                        byte[] bytes = this.bytesValue;
                        // Type 5 requires the bytes to be present, and type 4 below requires the
                        // string, before either is printed.
                        Checks.checkNotNull(bytes);
                        sb.append(
                                Base64.encodeToString(bytes, 3));
                        sb.append('\'');
                    } else {
                        sb.append('\'');
                        String str = this.stringValue;
                        Checks.checkNotNull(str);
                        sb.append(str);
                        sb.append('\'');
                    }
                } else {
                    sb.append(this.doubleValue);
                }
            } else {
                sb.append(this.booleanValue);
            }
        } else {
            sb.append(this.longValue);
        }
        sb.append(", ");
        sb.append(this.type);
        sb.append(", ");
        sb.append(this.major);
        sb.append(", ");
        sb.append(this.minor);
        sb.append(')');
    }

    @Override
    public final int compareTo(Object obj) {
        int compare;
        int compareTo;
        FlagValue flag = (FlagValue) obj;
        // The label is compared with String.compareTo, which needs a non-null label on both sides.
        int labelCompare = this.label.compareTo(flag.label);
        if (labelCompare != 0) {
            return labelCompare;
        }
        int i = this.type;
        int otherType = flag.type;
        if (i < otherType) {
            compare = -1;
        } else if (i == otherType) {
            compare = 0;
        } else {
            compare = 1;
        }
        if (compare != 0) {
            return compare;
        }
        int itype = this.type;
        if (itype != 1) {
            if (itype != 2) {
                if (itype == 3) {
                    // Double.compare treats NaN as equal to itself and ranks -0.0 below 0.0,
                    // unlike the == test in equals.
                    return Double.compare(this.doubleValue, flag.doubleValue);
                }
                if (itype != 4) {
                    if (itype != 5) {
                        StringBuilder sb = new StringBuilder(String.valueOf(itype).length() + 20);
                        String msg = StringUtil.concat(itype, "Invalid enum value: ", sb);
                        ErrorReporter.report(msg);
                        // An unknown type is reported and then treated as equal rather than
                        // throwing.
                        return 0;
                    }
                    byte[] otherBytes = flag.bytesValue;
                    byte[] bytes = this.bytesValue;
                    // The same array, including two nulls, is equal, and a null array sorts before
                    // any non-null one.
                    if (bytes == otherBytes) {
                        return 0;
                    }
                    if (bytes == null) {
                        return -1;
                    }
                    if (otherBytes == null) {
                        return 1;
                    }
                    int index = 0;
                    int length;
                    int otherLength;
                    while (true) {
                        length = bytes.length;
                        otherLength = otherBytes.length;
                        if (index >= Math.min(length, otherLength)) {
                            break;
                        } else if (bytes[index] != otherBytes[index]) {
                            // Bytes are signed, so 0xFF (-1) sorts before 0x01, and the result is
                            // their difference, for example -1 - 1 = -2.
                            return bytes[index] - otherBytes[index];
                        } else {
                            index++;
                        }
                    }
                    // When one array is a prefix of the other, the shorter sorts first, and equal
                    // lengths give 0.
                    if (length < otherLength) {
                        return -1;
                    }
                    return length != otherLength ? 1 : 0;
                } else if (this.stringValue == flag.stringValue) {
                    return 0;
                } else {
                    String str = this.stringValue;
                    if (str == null) {
                        return -1;
                    }
                    String otherStr = flag.stringValue;
                    if (otherStr == null) {
                        return 1;
                    }
                    return str.compareTo(otherStr);
                }
            } else if (this.booleanValue == flag.booleanValue) {
                return 0;
            } else {
                // false sorts before true.
                if (this.booleanValue) {
                    return 1;
                }
            }
            return -1;
        }
        // Long values are compared by sign rather than by subtraction, so extreme values cannot
        // wrap around.
        long value = this.longValue;
        long otherValue = flag.longValue;
        if (value < otherValue) {
            compareTo = -1;
        } else if (value == otherValue) {
            compareTo = 0;
        } else {
            compareTo = 1;
        }
        return compareTo;
    }

    @Override
    public final boolean
    equals(Object obj) {
        if (obj instanceof FlagValue) {
            FlagValue flag = (FlagValue) obj;
            if (ParcelHelper.objectsEqual(this.label, flag.label) && this.type == flag.type && this.major == flag.major && this.minor == flag.minor) {
                int itype = this.type;
                if (itype != 1) {
                    if (itype != 2) {
                        if (itype != 3) {
                            if (itype != 4) {
                                if (itype != 5) {
                                    StringBuilder sb = new StringBuilder(String.valueOf(itype).length() + 20);
                                    String msg = StringUtil.concat(itype, "Invalid enum value: ", sb);
                                    ErrorReporter.report(msg);
                                    return false;
                                }
                                // Compares array contents, not references.
                                return Arrays.equals(this.bytesValue, flag.bytesValue);
                            } else if (ParcelHelper.objectsEqual(this.stringValue, flag.stringValue)) {
                                return true;
                            } else {
                                return false;
                            }
                        } else if (this.doubleValue == flag.doubleValue) {
                            // Doubles are compared with ==, so NaN never equals itself and 0.0
                            // equals -0.0.
                            return true;
                        } else {
                            return false;
                        }
                    } else if (this.booleanValue == flag.booleanValue) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (this.longValue == flag.longValue) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final String
    toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        return sb.toString();
    }

    @Override
    public final void
    writeToParcel(Parcel parcel, int flags) {
        // Each field is written only when it differs from its default, so a null label or string,
        // a zero number, false or a null array leaves no entry in the parcel.
        String label = this.label;
        int present = 1;
        if (label == null) {
            present = 0;
        }
        // The returned value is handed back to finishObjectHeader at the end, so every field write
        // must sit between these two calls.
        int header = ParcelHelper.beginObjectHeader(parcel, 20293);
        if (present != 0) {
            ParcelHelper.writeString(parcel, 2, label);
        }
        long longValue = this.longValue;
        if (longValue != 0) {
            // The second number matches the payload width: 8 for the long and the double, 4 for
            // the int-sized values.
            ParcelHelper.writeHeader(parcel, 3, 8);
            parcel.writeLong(longValue);
        }
        boolean booleanValue = this.booleanValue;
        if (booleanValue) {
            ParcelHelper.writeHeader(parcel, 4, 4);
            // true is written as the int 1, and false is skipped entirely.
            parcel.writeInt(1);
        }
        double doubleValue = this.doubleValue;
        if (doubleValue != 0.0d) {
            ParcelHelper.writeHeader(parcel, 5, 8);
            parcel.writeDouble(doubleValue);
        }
        String stringValue = this.stringValue;
        if (stringValue != null) {
            ParcelHelper.writeString(parcel, 6, stringValue);
        }
        byte[] bytes = this.bytesValue;
        if (bytes != null) {
            ParcelHelper.writeByteArray(parcel, 7, bytes);
        }
        int typeValue = this.type;
        if (typeValue != 0) {
            ParcelHelper.writeHeader(parcel, 8, 4);
            parcel.writeInt(typeValue);
        }
        int majorValue = this.major;
        if (majorValue != 0) {
            ParcelHelper.writeHeader(parcel, 9, 4);
            parcel.writeInt(majorValue);
        }
        int minorValue = this.minor;
        if (minorValue != 0) {
            ParcelHelper.writeHeader(parcel, 10, 4);
            parcel.writeInt(minorValue);
        }
        ParcelHelper.finishObjectHeader(parcel, header);
    }
}
