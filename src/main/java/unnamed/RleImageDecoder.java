/*
 * Decodes run-length coded pixels into an int array, filling every second row starting from row 0
 * or row 1, so two calls can fill interleaved rows. Each run carries a 2-bit palette index and a
 * length. withAlpha builds palette colors from 4-bit alpha values.
 */
package unnamed;

import android.graphics.Rect;

import java.util.Arrays;

public final class RleImageDecoder {
    public long startTimeNanos = -9223372036854775807L;
    public long endTimeNanos = -9223372036854775807L;

    public Rect bounds;

    // 调色板 - 为索引0-3提供颜色值
    public final int[] palette = new int[4];

    public int columnCount;

    public int rowCount;

    public int lastIndex = -1;
    public int currentIndex = -1;
    public int[] rowBuffer;

    public boolean isVisible;
    public boolean hasFocus;

    public static int withAlpha(int color, int alpha) {
        // alpha 0-15 扩展为 0-255
        int expandedAlpha = alpha * 17;
        return (color & 0x00FFFFFF) | (expandedAlpha << 24);
    }

    // 按行间隔解码游程数据，直接写入 current
    public final void decodeRuns(RleBitReader reader, boolean firstFrame, Rect patchedRectangle, int[] current) {
        int row = firstFrame ? 0:1;
        int rowStride = patchedRectangle.width();
        int x = 0;
        int colorIndex;
        int idx = row * rowStride;

        int height = patchedRectangle.height();
        while (true) {
            int val = 0;
            int bits = 1;
            int columnsLeft;

            // Read a run
            while (true) {
                // Chunks are shifted in four bits at a time until val reaches 1, 4, 16 or 64, or a
                // fourth chunk is read. Chunk 0x7 gives index 3 and length 1; chunks 0x1 then 0x8
                // give 0x18, which is index 0 and length 6. Values below 4 fill to the end of the
                // row.
                if (val >= bits || bits > 64) {
                    colorIndex = val & 0x03;
                    if (val < 4) {
                        columnsLeft = rowStride;
                    } else {
                        columnsLeft = val >> 2;
                    }
                    break;
                }
                int remaining = reader.b();
                // Returning here leaves the remaining rows unchanged.
                if (remaining < 4) {
                    // 数据不足：不绘制
                    colorIndex = -1;
                    columnsLeft = 0;
                    return;
                }
                int chunk = reader.h(4);
                val = (val << 4) | chunk;
                bits <<= 2;
            }

            int runEnd = columnsLeft;
            int remaining = rowStride - x;
            // A run longer than the rest of the row is cut off at the row end.
            int paintLen = Math.min(runEnd, remaining);

            if (paintLen > 0) {
                int end = idx + paintLen;
                Arrays.fill(current, idx, end, palette[colorIndex]);
                idx = end;
                x += paintLen;
            }

            if (x >= rowStride) {
                // Rows advance by two, so with height 5 and the odd start only rows 1 and 3 are
                // filled.
                row += 2;
                if (row >= height) break;
                x = 0;
                idx = row * rowStride;
                reader.k();
            }
        }
    }
}
