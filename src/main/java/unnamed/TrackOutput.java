/*
 * Sink contract for extracted media. It receives the track format, sample bytes either appended
 * from a ByteWriter or read from a DataReader, and then metadata for each finished sample.
 */
package unnamed;

import java.io.IOException;

public interface TrackOutput {
   void outputFormat(ChunkData format);

   int readFromInput(DataReader input, int length, boolean allowEndOfInput) throws IOException;

   /**
    * Routes to appendSampleData with mode 0; note the argument order differs, with size first here
    * and data first there.
    */
   default void appendBuffer(int sampleSize, ByteWriter sampleData) {
      this.appendSampleData(sampleData, sampleSize, 0);
   }

   void appendSampleData(ByteWriter data, int length, int mode);

   void outputSampleMetadata(long timeUs, int flags, int size, int offset, SampleMetadata metadata);

   /**
    * Simply delegates to readFromInput, so implementations only need to provide that method.
    */
   default int readSamples(DataReader input, int length, boolean allowEndOfInput) throws IOException {
      return this.readFromInput(input, length, allowEndOfInput);
   }

}
