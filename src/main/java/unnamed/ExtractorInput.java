/*
 * Declares reading, skipping and peeking over an input that keeps separate read and peek
 * positions. The try variants report through a boolean, and their allowEndOfInput flag controls
 * how reaching the end of input is treated.
 */
package unnamed;

import java.io.IOException;

public interface ExtractorInput extends DataReader {
    void advancePeekPosition(int length) throws IOException;

    long getLength();

    long getPeekPosition();

    long getPosition();

    void peekFully(byte[] buffer, int offset, int length) throws IOException;

    void readFully(byte[] buffer, int offset, int length) throws IOException;

    void resetPeekPosition();

    void skipFully(int length) throws IOException;

    boolean tryPeekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException;

    boolean tryReadFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException;
}
