package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The table of a shapefile's .dbf: the header's record count, header length and record length,
 * and the field descriptors that follow it. Each row starts with a flag byte ('*' when deleted),
 * so the first field begins at offset 1. nameFieldIndex is the field named NAME (or else the
 * first whose name holds NAME), -1 when there is none. Text is decoded with charset, UTF-8 when
 * it is null.
 */
public final class DbfReader {
    public final byte[] data;
    public final Charset charset;
    public final int recordCount;
    public final int headerLength;
    public final int recordLength;
    public final ArrayList fields = new ArrayList<>();
    public int nameFieldIndex = -1;

    public DbfReader(byte[] data, Charset charset) throws Exception {
        if (data.length < 32) {
            throw new Exception("The .dbf file is too small");
        }
        this.data = data;
        this.charset = charset != null ? charset : StandardCharsets.UTF_8;
        recordCount = (data[4] & 0xff) | (data[5] & 0xff) << 8 | (data[6] & 0xff) << 16 | (data[7] & 0xff) << 24;
        headerLength = (data[8] & 0xff) | (data[9] & 0xff) << 8;
        recordLength = (data[10] & 0xff) | (data[11] & 0xff) << 8;
        // Field descriptors are 32 bytes each from offset 32, up to the 0x0D terminator.
        int offset = 1;
        for (int pos = 32; pos + 32 <= data.length && pos < headerLength && data[pos] != 0x0D; pos += 32) {
            int end = pos;
            while (end < pos + 11 && data[end] != 0) {
                end++;
            }
            String name = new String(data, pos, end - pos, StandardCharsets.ISO_8859_1).trim();
            int length = data[pos + 16] & 0xff;
            fields.add(new DbfField(name, (char) (data[pos + 11] & 0xff), offset, length));
            offset += length;
            String upper = name.toUpperCase(Locale.ROOT);
            if (upper.equals("NAME") || (nameFieldIndex < 0 && upper.contains("NAME"))) {
                nameFieldIndex = fields.size() - 1;
            }
        }
    }

    /** The bytes start..start+length of the table as text. */
    public String decodeText(int start, int length) {
        return new String(data, start, length, charset);
    }
}
