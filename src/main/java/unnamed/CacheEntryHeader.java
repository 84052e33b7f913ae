/*
 * Holds the metadata of one cached response and reads it back from a byte stream in a fixed order.
 * That order is a check value, the url, the etag, then four longs for server date, last-modified
 * time, ttl and soft ttl. A header count follows, then that many name/value string pairs. Entries
 * can also be built from a CacheEntryBuilder, which supplies either a header list or a header map.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheEntryHeader {
    public final String url;
    public final String etag;
    public final long serverDate;
    public final long lastModified;
    public final long ttl;
    public final long softTtl;
    public final List headers;
    /**
     * No constructor sets it, so it starts at 0; it is the only mutable field.
     */
    public long timestamp;

    public CacheEntryHeader(String key, CacheEntryBuilder e) {
        this(key, e.etag, e.serverDate, e.lastModified, e.ttl, e.softTtl, headersOf(e));
    }

    // Uses the header list if present, otherwise builds one from the header map.
    private static List headersOf(CacheEntryBuilder e) {
        List headerList;
        headerList = e.allHeaders;
        // A ready list from the builder is used as is; otherwise headerMap must be non-null,
        // because its size is read.
        if (headerList != null) return headerList;
        Map headerMap = e.headerMap;
        headerList = new ArrayList(headerMap.size());
        for (Map.Entry entry : (Set<Map.Entry>) headerMap.entrySet()) {
            headerList.add(new Header((String) entry.getKey(), (String) entry.getValue()));
        }
        return headerList;
    }

    public static CacheEntryHeader read(ByteReader stream) throws IOException {
        // A stream that does not start with the expected int is rejected with IOException before
        // any other field is read.
        if (ByteReadUtil.readInt(stream) != 538247942) {
            throw new IOException();
        }
        String url = ByteReadUtil.readString(stream);
        String etag = ByteReadUtil.readString(stream);
        long serverDate = ByteReadUtil.readLong(stream);
        long lastModified = ByteReadUtil.readLong(stream);
        long ttl = ByteReadUtil.readLong(stream);
        long softTtl = ByteReadUtil.readLong(stream);
        int headerCount = ByteReadUtil.readInt(stream);
        if (headerCount>=0) {
            List headerList;
            if (headerCount == 0) {
                // The shared empty list is never added to, because with a count of 0 the loop
                // below does not run.
                headerList = Collections.EMPTY_LIST;
            } else {
                headerList = new ArrayList();
            }

            int i = 0;
            while (i < headerCount) {
                // Interning makes repeated header names and values across entries share one String
                // instance.
                String name = ByteReadUtil.readString(stream).intern();
                String value = ByteReadUtil.readString(stream).intern();
                List list = headerList;
                Header h = new Header(name, value);
                list.add(h);
                ++i;
            }
            return new CacheEntryHeader(url, etag, serverDate, lastModified, ttl, softTtl, headerList);
        } else {
            // A negative count is reported and null is returned instead of throwing. The capacity
            // is the 20 characters of the prefix plus the digits: -3 gives 22 and the message
            // "readHeaderList size=-3".
            int len = String.valueOf(headerCount).length();
            StringBuilder sb = new StringBuilder(len+20);
            sb.append("readHeaderList size=");
            sb.append(headerCount);
            String err = sb.toString();
            ErrorReporter.report(err);
            return null;
        }
    }

    public CacheEntryHeader(String url, String etag, long serverDate, long lastModified, long ttl, long softTtl, List headers) {
        this.url = url;
        // An etag equal to the empty string is stored as null, so readers need to check only for
        // null.
        this.etag = "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.headers = headers;
    }
}
