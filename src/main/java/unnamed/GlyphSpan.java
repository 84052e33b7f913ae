/*
 * Draws one glyph taken from a CodepointTable in place of the covered text. getSize reads the
 * stored height and width from the table's metadata and scales the width by the ratio of the
 * paint's font height to the stored height. It caches the result as the advance and returns it.
 * draw uses that advance to fill the background, then draws the entry's two chars from the table's
 * shared char array in the table's typeface. Until getSize runs, the advance stays at -1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class GlyphSpan extends ReplacementSpan {
    public final Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
    public final CodepointTable rasterizer;
    /**
     * Set by getSize; draw uses it as the width of the background rectangle.
     */
    public short advance = -1;
    public float scale = 1.0f;
    /**
     * Created lazily and reused, so merging character styles does not allocate a paint on every
     * draw.
     */
    public TextPaint paint;

    public GlyphSpan(CodepointTable codepointTable) {
        ListBase.checkNotNull(codepointTable, "rasterizer cannot be null");
        this.rasterizer = codepointTable;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        TextPaint textPaint = null;
        if (charSequence instanceof Spanned) {
            CharacterStyle[] characterStyleArr = (CharacterStyle[]) ((Spanned) charSequence).getSpans(i, i2, CharacterStyle.class);
            // When no other CharacterStyle covers the range, the caller's paint is used as is.
            // Otherwise it is copied into the cached paint and each style is applied to the copy,
            // so the caller's paint stays unchanged.
            if (characterStyleArr.length == 0 || (characterStyleArr.length == 1 && characterStyleArr[0] == this)) {
                if (paint instanceof TextPaint) {
                    textPaint = (TextPaint) paint;
                }
            } else {
                textPaint = this.paint;
                if (textPaint == null) {
                    textPaint = new TextPaint();
                    this.paint = textPaint;
                }
                textPaint.set(paint);
                for (CharacterStyle characterStyle : characterStyleArr) {
                    characterStyle.updateDrawState(textPaint);
                }
            }
        } else if (paint instanceof TextPaint) {
            textPaint = (TextPaint) paint;
        }
        // A bgColor of 0 means there is no background. The color and style are saved and restored
        // because textPaint may be the caller's paint.
        if (textPaint != null && textPaint.bgColor != 0) {
            float f2 = this.advance + f;
            int color = textPaint.getColor();
            Paint.Style style = textPaint.getStyle();
            textPaint.setColor(textPaint.bgColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(f, i3, f2, i5, textPaint);
            textPaint.setStyle(style);
            textPaint.setColor(color);
        }
        GlyphRegistry glyphRegistry = GlyphRegistry.get();
        glyphRegistry.getClass();
        // i4 is the baseline y coordinate passed to drawText.
        float f3 = i4;
        Paint drawPaint = textPaint;
        if (drawPaint == null) {
            drawPaint = paint;
        }
        CodepointTable codepointTable = this.rasterizer;
        DxfContext tableView = codepointTable.repository;
        Typeface typeface = (Typeface) tableView.typeface;
        Typeface typeface2 = drawPaint.getTypeface();
        // The table's typeface is set only for this drawText call and then restored on the paint.
        drawPaint.setTypeface(typeface);
        // Each entry occupies two chars in the shared char array.
        int charIndex = codepointTable.fieldIndex << 1;
        canvas.drawText((char[]) tableView.chars, charIndex, 2, f, f3, drawPaint);
        drawPaint.setTypeface(typeface2);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt fontMetricsInt2 = this.metrics;
        paint.getFontMetricsInt(fontMetricsInt2);
        float abs = Math.abs(fontMetricsInt2.descent - fontMetricsInt2.ascent) * 1.0f;
        CodepointTable codepointTable = this.rasterizer;
        MetadataTable table = codepointTable.getTableView();
        int heightOffset = table.offset(14);
        // The scale is the font height over the stored height in field 14. For example, ascent -40
        // and descent 10 give 50; with a stored height of 100 the scale is 0.5.
        this.scale = abs / (heightOffset != 0 ? ((ByteBuffer) table.buffer).getShort(heightOffset + table.position) : (short) 0);
        MetadataTable table2 = codepointTable.getTableView();
        int heightOffset2 = table2.offset(14);
        if (heightOffset2 != 0) {
            ((ByteBuffer) table2.buffer).getShort(heightOffset2 + table2.position);
        }
        MetadataTable table3 = codepointTable.getTableView();
        int widthOffset = table3.offset(12);
        // The stored width in field 12 is multiplied by the scale and cut to a short. With scale
        // 0.5 and width 120, the advance is 60.
        short width = (short) ((widthOffset != 0 ? ((ByteBuffer) table3.buffer).getShort(widthOffset + table3.position) : (short) 0) * this.scale);
        this.advance = width;
        // Copying the paint's own metrics keeps the line height the same as that of ordinary text
        // in this paint.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fontMetricsInt2.ascent;
            fontMetricsInt.descent = fontMetricsInt2.descent;
            fontMetricsInt.top = fontMetricsInt2.top;
            fontMetricsInt.bottom = fontMetricsInt2.bottom;
        }
        return width;
    }
}
