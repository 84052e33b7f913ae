/*
 * Extracts samples from an Ogg stream. Sniffing reads the first page and picks a frame reader by
 * matching its first packet against a FLAC marker, a header check, or a signature. read drives
 * that reader through states: 0 reads header packets until the format and a seeker are known, 1
 * skips bytes, 2 reads data packets and emits samples, and 3 ends the stream. seek clears the page
 * buffer, then either resets the reader or starts a seek toward a granule target. init must run
 * before read, because read dereferences output.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class OggExtractor implements StreamExtractor {

   static {
      int marker = Preconditions2.MARKER;
   }

   public boolean initialized;
   public ProgressiveMediaPeriod output;
   public FrameReader streamReader;

   @Override
   public final boolean sniff(ExtractorInput input) throws IOException {
      try {
         // A ParseException during detection means the input is not recognised, so it returns
         // false instead of propagating.
         return this.detectStreamType((RequestParams)input);
      } catch (ParseException e) {
         return false;
      }
   }

   @Override
   public final void seek(long position, long timeUs) {
      FrameReader reader = this.streamReader;
      if (reader != null) {
         PacketReader sampleBuffer = reader.sampleBuffer;
         PageHeader rspHeader = sampleBuffer.pageHeader;
         // Clears the page header and packet buffer so that reading after the seek starts fresh at
         // a page boundary.
         rspHeader.flags = 0;
         rspHeader.position = 0L;
         rspHeader.segmentCount = 0;
         rspHeader.headerSize = 0;
         rspHeader.bodySize = 0;
         ByteWriter dataBuffer = sampleBuffer.packetData;
         dataBuffer.reset(0);
         sampleBuffer.segmentIndex = -1;
         sampleBuffer.populated = false;
         if (position == 0L) {
            reader.reset(!reader.endOfStream);
         } else if (reader.state != (byte)0) {
            // Converts timeUs to granule units using sampleIndex, which read sets to the stream's
            // sample rate. For example, 1,500,000 µs at 48000 gives a target of 72000. This branch
            // runs only once the reader has left header state 0.
            long target = reader.sampleIndex * timeUs / 1000000L;
            reader.lastTimestamp = target;
            PageSeeker seeker = reader.format;
            String tag = LogTag.TAG;
            seeker.startSeek(target);
            reader.state = (byte)2;
         }
      }
   }

   @Override
   public final void release() {
   }

   @Override
   public final void init(RouteSource source) {
      this.output = (ProgressiveMediaPeriod)source;
   }

   @Override
   public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
      this.output.getClass();
      // When read runs without a prior sniff, it detects the stream type itself, then sets the
      // peek position back to 0 so the first page is read again.
      if (this.streamReader == null) {
         if (!this.detectStreamType((RequestParams)input)) {
            throw ParseException.create(null, "Failed to determine bitstream type");
         }

         ((RequestParams)input).peekPosition = 0;
      }

      FrameReader reader;
      // One-time setup: requests output track 0, ends track registration, points the reader at the
      // output and the track, and then resets it.
      if (!this.initialized) {
         TrackOutput track = this.output.track(0, 1);
         this.output.endTracks();
         FrameReader newReader = this.streamReader;
         newReader.trackOutput = this.output;
         newReader.output = track;
         newReader.reset(true);
         this.initialized = true;
      }

      reader = this.streamReader;
      PacketReader packetReader = reader.sampleBuffer;
      ByteWriter packet = packetReader.packetData;
      reader.output.getClass();
      String tag = LogTag.TAG;
      byte state = reader.state;
      if (state != 0) {
         if (state != 1) {
            if (state != 2) {
               return -1;
            }

            // State 2 lets the seeker run first. A non-negative result is a byte position to move
            // to, stored in seekPosition and signalled by returning 1.
            PageSeeker seeker = reader.format;
            long seekResult = seeker.read((RequestParams)input);
            if (seekResult >= (long)0) {
               seekPosition.position = seekResult;
               return 1;
            }

            // Results below -1 carry a granule position as -(r + 2); for example, r = -5 gives
            // granule 3.
            if (seekResult < (long)-1) {
               reader.setPosition(-(seekResult + (long)2));
            }

            // The seek map goes to the output only once, and endOfStream records that it has been
            // sent.
            if (!reader.endOfStream) {
               SeekInfo seekInfo = reader.format.createSeekInfo();
               seekInfo.getClass();
               reader.trackOutput.seekMap(seekInfo);
               TrackOutput track = reader.output;
               seekInfo.getDuration();
               track.getClass();
               reader.endOfStream = true;
            }

            // A positive duration, left by the header loop, means a packet is already buffered, so
            // that packet is used before any new one is read.
            if (reader.duration > (long)0 || packetReader.readPacket((RequestParams)input)) {
               reader.duration = 0L;
               long granules = reader.readHeader(packet);
               if (granules >= (long)0) {
                  long current = reader.position;
                  // Samples that end before the seek target are dropped. The first sample that
                  // reaches it is written, and lastTimestamp is set to -1 so every later sample
                  // passes this check.
                  if (current + granules >= reader.lastTimestamp) {
                     // Converts the granule position to microseconds; for example, 96000 granules
                     // at 48000 gives 2,000,000 µs.
                     long sampleTimeUs = current * 1000000L / reader.sampleIndex;
                     reader.output.appendBuffer(packet.limit, packet);
                     reader.output.outputSampleMetadata(sampleTimeUs, 1, packet.limit, 0, null);
                     reader.lastTimestamp = -1L;
                  }
               }

               reader.position += granules;
               return 0;
            }

            reader.state = (byte)3;
            return -1;
         }

         // State 1 skips bytesRead bytes of input, then moves to data state 2.
         int skipLength = (int)reader.bytesRead;
         ((RequestParams)input).skip(skipLength, false);
         reader.state = (byte)2;
         return 0;
      }

      // Reads header packets until readSample returns false. After each packet the header parse
      // accepts, bytesRead records the input position, and duration keeps the size of the latest
      // packet.
      while (true) {
         RequestParams params = (RequestParams)input;
         if (!packetReader.readPacket(params)) {
            reader.state = (byte)3;
            return -1;
         }

         long bytesRead = reader.bytesRead;
         reader.duration = params.position - bytesRead;
         if (!reader.readSample(packet, bytesRead, reader.sampleQueue)) {
            break;
         }

         reader.bytesRead = ((RequestParams)input).position;
      }

      // The sample rate from the parsed header becomes the time base that seeks and sample
      // timestamps use.
      ChunkData chunkData = (ChunkData)reader.sampleQueue.chunkData;
      reader.sampleIndex = chunkData.sampleRate;
      // The format goes to the output only once; the seeking flag records that it has been sent.
      if (!reader.seeking) {
         reader.output.outputFormat(chunkData);
         reader.seeking = true;
      }

      SetupSeeker setupSeeker = (SetupSeeker)reader.sampleQueue.seekOverride;
      byte[] data;
      // Seeker choice: a seeker supplied by the header parse wins. An unknown input length (-1)
      // gets a NoOpSeeker. Otherwise a PageRangeSeeker covers bytesRead to the input length and is
      // told whether the current page has flag 4 set.
      if (setupSeeker != null) {
         reader.format = setupSeeker;
      } else {
         long length = ((RequestParams)input).length;
         if (length == -1L) {
            reader.format = new NoOpSeeker((byte)1);
         } else {
            PageHeader header = packetReader.pageHeader;
            boolean lastPage;
            if ((header.flags & 4) != 0) {
               lastPage = true;
            } else {
               lastPage = false;
            }

            reader.format = new PageRangeSeeker(reader, reader.bytesRead, length, header.headerSize + header.bodySize, header.position, lastPage);
         }
      }

      reader.state = (byte)2;
      data = packet.data;
      // 65025 = 255 * 255, the largest possible page payload
      if (data.length == 65025) {
         return 0;
      }

      // Resizes the packet buffer to 65025 bytes, or to limit if that is larger, keeping the bytes
      // up to limit.
      data = Arrays.copyOf(data, Math.max(65025, packet.limit));
      packet.resetData(data, packet.limit);
      return 0;
   }

   public final boolean detectStreamType(RequestParams input) throws IOException {
      PageHeader header = new PageHeader();
      boolean populated = header.populate(input, true);
      boolean detected = false;
      // Only a page with flag 2 set is examined. Up to 8 of its body bytes are peeked into scratch
      // for the checks below.
      if (populated && (header.flags & 2) == 2) {
         int length = Math.min(header.bodySize, 8);
         ByteWriter scratch = new ByteWriter(length);
         input.peek(scratch.data, 0, length, false);
         scratch.setPosition(0);
         // 0x7F followed by the ASCII marker "FLAC"
         if (scratch.bytesLeft() >= 5 && scratch.readUnsignedByte() == 127 && scratch.readUnsignedInt() == 1179402563L) {
            this.streamReader = new FlacFrameReader();
            detected = true;
            return detected;
         }

         // Each check first rewinds scratch to 0, because the check before it consumed bytes.
         scratch.setPosition(0);

         boolean verified;
         try {
            // A ParseException from the header check counts as no match rather than an error.
            verified = CameraFeatureResolver.verifyHeader(1, scratch, true);
         } catch (ParseException e) {
            verified = detected;
         }

         if (verified) {
            this.streamReader = new HeaderFrameReader();
            detected = true;
            return detected;
         }

         scratch.setPosition(0);
         if (SignatureFrameReader.matchesSignature(scratch, SignatureFrameReader.SIGNATURE)) {
            this.streamReader = new SignatureFrameReader();
            detected = true;
            return detected;
         }
      }

      detected = false;
      return detected;
   }
}
