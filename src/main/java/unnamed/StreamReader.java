/*
 * Byte input contract with bulk, short and int reads plus skip, each able to throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamReader {
    int read2(byte[] buffer, int count) throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    long skip(long count) throws IOException;
}
