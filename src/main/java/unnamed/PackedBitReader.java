/*
 * Reads unsigned samples one at a time from a box's byte source, using 8-bit, 16-bit or packed
 * 4-bit reads as the header's bit depth says. The constructor reads the header at byte 12: first a
 * word whose low byte is the bit depth, then the sample count.
 */
package unnamed;

public final class PackedBitReader implements BitReaderInterface {
  public final ByteSource buffer;

  public final int bitDepth;

  public final int sampleCount;

  public short pendingNibble;

  public int readCount;

  @Override
  public final int sampleCount() {
    return this.sampleCount;
  }

  @Override
  public final int getStride() {
    return -1;
  }

  @Override
  public final int readNext() {
    ByteSource byteSource=this.buffer;
    int bitDepth=this.bitDepth;
    if (bitDepth == 8)
      return byteSource.readUnsignedByte();
    // Any depth other than 8 or 16 falls through to the 4-bit path.
    if (bitDepth == 16)
      return byteSource.readUnsignedShort();
    // 4-bit samples: two per byte, high nibble first
    if (this.readCount++ % 2 == 0) {
      // Even calls read a new byte and keep it, and odd calls return its low half, so 0xA7 yields
      // 10 and then 7.
      int nibbleData=byteSource.readUnsignedByte();
      this.pendingNibble=(short)nibbleData;
      return (nibbleData & 0xF0) >> 4;
    } else {
      return this.pendingNibble & 0xF;
    }
  }

  public PackedBitReader(BoxReader box) {
    this.buffer=box.data;
    this.buffer.setPosition(12);
    this.bitDepth=this.buffer.readInt() & 0xFF;
    this.sampleCount=this.buffer.readInt();
  }
}
