/*
 * Abstract base for media readers. It keeps the parse state: output targets, the current format,
 * the read position, timestamps, counters and a queue of pending samples. Subclasses supply
 * readSample. reset restores the state either partly or fully, and readHeader checks a buffer for
 * a leading marker byte before decoding a value from it.
 */
package unnamed;

public abstract class FrameReader {
   public TrackSink output;
   public MediaOutput trackOutput;
   public FormatState format;
   public long lastTimestamp;
   public long bytesRead;
   public long position;
   public byte state;
   public int sampleIndex;
   public long duration;
   public boolean endOfStream;
   public boolean seeking;
   public final FrameBuffer sampleBuffer = new FrameBuffer();
   public WktReader sampleQueue = new WktReader((byte)15, false);

   public abstract boolean readSample(ByteWriter data, long position, WktReader queue) throws MediaParseException;

   /**
    * A full reset replaces the sample queue, zeroes bytesRead and sets state 0. A partial reset
    * keeps both and sets state 1. Either way the last timestamp is cleared to -1 and the position
    * goes back to 0.
    */
   public void reset(boolean full) {
      byte newState;
      if (full) {
         this.sampleQueue = new WktReader((byte)15, false);
         this.bytesRead = 0L;
         newState = 0;
      } else {
         newState = 1;
      }

      this.state = newState;
      this.lastTimestamp = -1L;
      this.position = 0L;
   }

   /**
    * Returns -1 unless the first byte is 0xFF. For codes 6 and 7 it skips 4 bytes and trims before
    * decoding. For example, a third byte of 0x70 gives code 7. The buffer is always rewound to 0
    * afterwards, so the caller sees the data from its start.
    */
   public long readHeader(ByteWriter data) {
      byte[] buffer = data.buffer;
      // Read as a signed Java byte, 0xFF is -1.
      if (buffer[0] == -1) {
         // The upper four bits of the third byte select how the value is read.
         int code = (buffer[2] & 255) >> 4;
         if (code != 6) {
            if (code == 7) {
               data.skip(4);
               data.trim();
            }
         } else {
            data.skip(4);
            data.trim();
         }

         int value = Objects2.decodeValue(code, data);
         data.rewind(0);
         return (long)value;
      } else {
         return -1L;
      }
   }

   public void setPosition(long position) {
      this.position = position;
   }
}
