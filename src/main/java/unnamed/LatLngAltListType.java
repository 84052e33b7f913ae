/*
 * Converts a list of coordinates to one string and back. encode formats each element through
 * ValueFormatter and joins the results with single spaces. decode splits the string at each
 * pattern match, drops blank pieces and parses each remaining piece with CoordinateParser.parse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LatLngAltListType implements ContentSource {
    public static final LatLngAltListType INSTANCE = new LatLngAltListType();
    public static final ColorTypeName DESCRIPTOR = DescriptorHelper.of("LatLngAltList");

    @Override
    public final MemberInfo getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void encode(JsonWriter2 encoder, Object value) {
        List list = (List) value;
        String string = CollectionUtils.joinToString(list, " ", null, null, new ValueFormatter((byte) 18), 30);
        encoder.write(string);
    }

    @Override
    public final Object decode(Decoder decoder) {
        String string = decoder.decodeString();
        Pattern pattern = Pattern.compile("");
        Iterable list;
        Matcher matcher = pattern.matcher(string);
        // With no match the whole string is one piece. Otherwise the text before each match
        // becomes a piece and the tail after the last match is added at the end, so matches at
        // either end or side by side produce empty pieces.
        if (!matcher.find()) {
            list = ListBase.singletonList(string.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int offset = 0;
            do {
                parts.add(string.subSequence(offset, matcher.start()).toString());
                offset = matcher.end();
            } while (matcher.find());

            String s2 = string.subSequence(offset, string.length()).toString();
            parts.add(s2);
            list = parts;
        }

        // Empty and blank pieces from the split are removed here, so they never reach the parser.
        ArrayList list2 = new ArrayList();
        for (Object item : list) {
            if (!StringPadHelper.isBlank((String) item)) {
                list2.add(item);
            }
        }

        ArrayList list3 = new ArrayList(CollectionSizes.sizeOrDefault(list2, 10));

        for (Object value : list2) {
            String s = (String) value;
            CoordinateParser parser = CoordinateParser.INSTANCE;
            list3.add(CoordinateParser.parse(s));
        }
        return list3;
    }
}
