/*
 * Forwards size and find to the parser in the given holder, reading the holder's parser field
 * again on every call.
 */
package unnamed;

public final class ForwardingLookup implements TextParser {
    public final ParserHolder delegate;

    public ForwardingLookup(ParserHolder holder) {
        delegate = holder;
    }

    @Override
    public final int size() {
        return delegate.parser.size();
    }

    @Override
    public final int find(ParseBucket bucket, String text, int position) {
        String string = text.toString();
        return delegate.parser.find(bucket, string, position);
    }
}
