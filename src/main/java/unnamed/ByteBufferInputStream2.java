/*
 * Reads a series of ByteBuffers, taken one at a time from an iterator, as a single InputStream. It
 * tracks its own read position, so the buffers' own positions are not moved. advanceBuffer moves
 * to the next buffer that has bytes left and caches its start position and any backing array. Both
 * read methods copy from the current buffer and then call advancePosition, which moves on at the
 * buffer's limit. End of stream is reported once bufferIndex equals bufferCount.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class ByteBufferInputStream2 extends InputStream {
  public int arrayOffset;

  public Iterator bufferIterator;

  public ByteBuffer currentBuffer;

  public int bufferCount;

  public int bufferIndex;

  public int position;

  public boolean currentHasArray;

  public byte[] currentArray;

  /**
   * Skips buffers with nothing remaining. bufferIndex grows once for each buffer taken and once
   * more when the iterator runs out, which is how read later detects the end.
   */
  public final boolean advanceBuffer() {
    Iterator it=this.bufferIterator;
    do {
      this.bufferIndex++;
      if (!it.hasNext())
        return false;
    } while (!(this.currentBuffer=(ByteBuffer)it.next()).hasRemaining());
    this.position=this.currentBuffer.position();
    if (this.currentBuffer.hasArray()) {
      this.currentHasArray=true;
      this.currentArray=this.currentBuffer.array();
      this.arrayOffset=this.currentBuffer.arrayOffset();
    } else {
      this.currentHasArray=false;
      this.currentArray=null;
    }
    return true;
  }

  public final void advancePosition(int n) {
    this.position+=n;
    if (this.position == this.currentBuffer.limit())
      advanceBuffer();
  }

  @Override
  public final int read(byte[] b,int off,int len) {
    if (this.bufferIndex == this.bufferCount)
      return -1;
    int limit=this.currentBuffer.limit();
    int pos=this.position;
    int remaining=limit - pos;
    // A read never spans two buffers: with limit 10 and position 7, a request for 5 bytes returns
    // 3.
    if (len > remaining)
      len=remaining;
    if (this.currentHasArray) {
      System.arraycopy(this.currentArray,pos + this.arrayOffset,b,off,len);
      advancePosition(len);
    } else {
      // Buffers without an array are read by moving their position briefly and then restoring it,
      // so the buffer's own position ends unchanged.
      int originalPosition=this.currentBuffer.position();
      this.currentBuffer.position(this.position);
      this.currentBuffer.get(b,off,len);
      this.currentBuffer.position(originalPosition);
      advancePosition(len);
    }
    return len;
  }

  @Override
  public final int read() {
    if (this.bufferIndex == this.bufferCount)
      return -1;
    if (this.currentHasArray) {
      int ch=this.currentArray[this.position + this.arrayOffset] & 0xFF;
      advancePosition(1);
      return ch;
    } else {
      int ch=this.currentBuffer.get(this.position) & 0xFF;
      advancePosition(1);
      return ch;
    }
  }
}
