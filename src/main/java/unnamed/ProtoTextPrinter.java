/*
 * Renders a message as indented text by reflecting over its declared methods. printMessage
 * collects setters, has methods and getters, classifies each getter as a list, map or singular
 * field, decides whether it is present, and passes each value to printField. printField writes one
 * line per value, either "name: value" or a nested block, and recurses into lists, maps, map
 * entries and messages with the indent raised by 2. appendIndent writes spaces from the shared
 * SPACES buffer. Unknown fields come last, named by their field numbers.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ProtoTextPrinter
{
    /**
     * Holds 80 spaces filled at class load, and longer indents are written in 80-character chunks.
     */
    public static final char[] SPACES;
    
    public static void printField(final StringBuilder sb, final int i, final String s, final Object o) {
        // Each element is printed as its own field under the same name, so a three-element list
        // produces three lines.
        if (o instanceof List) {
            for (final Object element : (List)o) {
                printField(sb, i, s, element);
            }
            return;
        }
        if (!(o instanceof Map)) {
            // Each field starts on a new line, so the output begins with a newline.
            sb.append('\n');
            appendIndent(i, sb);
            String string = s;
            // camelCase field names are printed as snake_case
            if (!s.isEmpty()) {
                final StringBuilder sb2 = new StringBuilder();
                // The first character is only lowercased, so "FooBar" becomes "foo_bar".
                sb2.append(Character.toLowerCase(s.charAt(0)));
                for (int j = 1; j < s.length(); ++j) {
                    final char char1 = s.charAt(j);
                    if (Character.isUpperCase(char1)) {
                        sb2.append("_");
                    }
                    sb2.append(Character.toLowerCase(char1));
                }
                string = sb2.toString();
            }
            sb.append(string);
            if (o instanceof String) {
                // Strings become UTF-8 bytes so they are escaped exactly like ByteString values.
                Object utf8 = ByteString.EMPTY;
                final String s2 = (String)o;
                if (s2.isEmpty()) {
                    utf8 = ByteString.EMPTY;
                }
                else {
                    utf8 = new LiteralByteString(s2.getBytes(Internal.UTF_8));
                }
                sb.append(": \"");
                sb.append(SegmentPathConverter.escapeBytes((ByteString)utf8));
                sb.append('\"');
                return;
            }
            if (o instanceof ByteString) {
                sb.append(": \"");
                sb.append(SegmentPathConverter.escapeBytes((ByteString)o));
                sb.append('\"');
                return;
            }
            // Nested messages recurse at indent i+2 and close with a brace at the original indent.
            if (o instanceof ProtoMessageBase) {
                sb.append(" {");
                printMessage((ProtoMessageBase)o, sb, i + 2);
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
                return;
            }
            // Map entries come from the Map branch below and print as a block holding key and
            // value.
            if (o instanceof Map.Entry) {
                final int n = i + 2;
                sb.append(" {");
                final Map.Entry entry = (Map.Entry)o;
                printField(sb, n, "key", entry.getKey());
                printField(sb, n, "value", entry.getValue());
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
                return;
            }
            // Any other value, such as a number, boolean or enum, is printed through its toString.
            sb.append(": ");
            sb.append(o);
        }
        else {
            // Each entry recurses and is handled by the Map.Entry branch above.
            for (final Object entry : ((Map)o).entrySet()) {
                printField(sb, i, s, entry);
            }
        }
    }
    
    public static void appendIndent(int i, final StringBuilder sb) {
        // For i=170 this appends 80, 80 and then 10 spaces, and zero or a negative value appends
        // nothing.
        while (i > 0) {
            final int min = Math.min(80, i);
            sb.append(ProtoTextPrinter.SPACES, 0, min);
            i -= min;
        }
    }
    
    public static void printMessage(final ProtoMessageBase protoMessageBase, final StringBuilder sb, final int n) {
        final HashSet set = new HashSet();
        final HashMap hashMap = new HashMap();
        // The TreeMap keeps getters sorted, so fields print in alphabetical order of getter name.
        final TreeMap<String, Method> treeMap = new TreeMap<String, Method>();
        for (final Method method : protoMessageBase.getClass().getDeclaredMethods()) {
            // Static methods and names shorter than 3 characters are skipped. Setters are recorded
            // by name whatever their visibility or arity, while has and get methods must be public
            // and take no arguments.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    set.add(method.getName());
                }
                else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hashMap.put(method.getName(), method);
                    }
                    else if (method.getName().startsWith("get")) {
                        treeMap.put(method.getName(), method);
                    }
                }
            }
        }
        for (final Map.Entry<String, Method> entry : treeMap.entrySet()) {
            // s is the getter name without "get", so getFooList gives FooList.
            final String s = entry.getKey().substring(3);
            // A getter ending in List that returns java.util.List is printed as a repeated field
            // under its name minus the suffix. Getters ending in OrBuilderList and a bare getList
            // fall through to the checks below.
            if (s.endsWith("List") && !s.endsWith("OrBuilderList") && !s.equals("List")) {
                final Method value = entry.getValue();
                if (value != null && value.getReturnType().equals(List.class)) {
                    printField(sb, n, s.substring(0, s.length() - 4), ProtoMessageBase.getFieldValue(value, protoMessageBase));
                    continue;
                }
            }
            if (s.endsWith("Map") && !s.equals("Map")) {
                final Method value2 = entry.getValue();
                // Map getters must also be public and not @Deprecated to print as map fields,
                // named without the Map suffix.
                if (value2 != null && value2.getReturnType().equals(Map.class) && !value2.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(value2.getModifiers())) {
                    printField(sb, n, s.substring(0, s.length() - 3), ProtoMessageBase.getFieldValue(value2, protoMessageBase));
                    continue;
                }
            }
            // Any other getter counts as a field only when a matching setter exists, so getName
            // needs setName.
            if (!set.contains("set".concat(s))) {
                continue;
            }
            // getXBytes is skipped when getX also exists, so a string field is not printed a
            // second time as bytes.
            if (s.endsWith("Bytes") && treeMap.containsKey("get".concat(s.substring(0, s.length() - 5)))) {
                continue;
            }
            final Method value3 = entry.getValue();
            final Method method2 = (Method)hashMap.get("has".concat(s));
            if (value3 == null) {
                continue;
            }
            final Object fieldValue = ProtoMessageBase.getFieldValue(value3, protoMessageBase);
            // Without a "has" method, a field is printed only when it differs from its default
            boolean booleanValue = true;
            if (method2 == null) {
                // Values counted as default are false, 0, +0.0 (compared by raw bits, so -0.0
                // still prints), an empty string or ByteString, a LazyMessage identical to what
                // its dispatch(6) returns, and an enum of ordinal 0. Values of other types, such
                // as Long, always print.
                if (fieldValue instanceof Boolean) {
                    booleanValue = ((boolean)fieldValue);
                }
                else if (fieldValue instanceof Integer) {
                    booleanValue = ((int)fieldValue != 0);
                }
                else if (fieldValue instanceof Float) {
                    booleanValue = (Float.floatToRawIntBits((float)fieldValue) != 0);
                }
                else if (fieldValue instanceof Double) {
                    booleanValue = (Double.doubleToRawLongBits((double)fieldValue) != 0L);
                }
                else if (fieldValue instanceof String) {
                    booleanValue = !fieldValue.equals("");
                }
                else if (fieldValue instanceof ByteString) {
                    booleanValue = !fieldValue.equals(ByteString.EMPTY);
                }
                else if (fieldValue instanceof LazyMessage) {
                    booleanValue = (fieldValue != (ProtoMessageBase)((ProtoMessageBase)fieldValue).dispatch(6));
                }
                else if (fieldValue instanceof Enum && ((Enum)fieldValue).ordinal() == 0) {
                    booleanValue = false;
                }
            }
            else {
                // With a has method, its result alone decides, so a field explicitly set to its
                // default value still prints.
                booleanValue = (boolean)ProtoMessageBase.getFieldValue(method2, protoMessageBase);
            }
            if (booleanValue) {
                printField(sb, n, s, fieldValue);
            }
        }
        final UnknownFieldSet unknownFields = protoMessageBase.unknownFields;
        if (unknownFields != null) {
            for (int j = 0; j < unknownFields.count; ++j) {
                // Each tag holds the field number shifted left by 3 above the wire type, so >>> 3
                // recovers the number and tag 26 prints as field 3.
                printField(sb, n, String.valueOf(unknownFields.tags[j] >>> 3), unknownFields.values[j]);
            }
        }
    }
    
    static {
        Arrays.fill(SPACES = new char[80], ' ');
    }
}
