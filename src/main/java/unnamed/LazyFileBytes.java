package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the files of a cached item and reads the data file's bytes lazily.
 * The bytes are read on first access and kept in memory. {@link #readBytes()}
 * can be called multiple times and returns a copy of the cached bytes each time.
 */
public final class LazyFileBytes {

  public final SourceInfo sourceInfo;
  public final File indexFile;
  public final File tempFile;
  public final File dataFile;
  public byte[] cachedBytes;

  public LazyFileBytes(SourceInfo sourceInfo, File indexFile, File dataFile, File tempFile) {
    this.sourceInfo = sourceInfo;
    this.indexFile = indexFile;
    this.tempFile = tempFile;
    this.dataFile = dataFile;
  }

  /**
   * Returns a copy of the bytes of {@code dataFile}, reading them on first use.
   *
   * @return the byte data or {@code null} if reading fails.
   */
  public final byte[] readBytes() {
    byte[] bytes = cachedBytes;

    if (bytes == null) {
      FileInputStream stream = null;

      try {
        stream = new FileInputStream(dataFile);
        LiteralByteString empty = ByteString.EMPTY;
        ArrayList<ByteString> chunks = new ArrayList<>();
        // Read in chunks that double in size, from 256 up to 8192 bytes
        int chunkSize = 256;
        while (true) {
          byte[] buffer = new byte[chunkSize];
          int filled = 0;
          while (filled < chunkSize) {
            int read = stream.read(buffer, filled, chunkSize - filled);
            if (read == -1) {
              break;
            }
            filled += read;
          }
          if (filled == 0) {
            break;
          }
          chunks.add(ByteString.copyFrom(buffer, 0, filled));
          chunkSize = Math.min(chunkSize * 2, 8192);
        }
        bytes = ByteString.copyFrom(chunks).toByteArray();

        // Cache the bytes for future access
        cachedBytes = bytes;
      } catch (IOException ignored) {
        // Reading failed, null is returned
      } finally {
        AdUtils.closeQuietly(stream);
      }
    }

    if (cachedBytes == null) {
      return null;
    }
    // Return a copy of the cached array
    return Arrays.copyOf(cachedBytes, cachedBytes.length);
  }
}
