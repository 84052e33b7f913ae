/*
 * Detects and parses a raw AAC stream framed by ADTS headers. sniff steps past leading ID3 tags
 * and then looks for a run of well-formed frames. init registers tracks through adtsFormat. seek
 * resets the start time. read passes chunks of up to 2048 bytes to adtsFormat. init must run
 * before read, because read uses the output that init stores. headerBuffer and bitReader share one
 * array, so bytes peeked into headerBuffer are read through bitReader.
 */
package unnamed;

import java.io.IOException;

public final class AdtsReader implements StreamExtractor {
    /**
     * Wraps headerBuffer's own array, so it reads whatever sniff last peeked there.
     */
    public final BitReader bitReader;

    public final AacPacketReader adtsFormat = new AacPacketReader(null, 0, "audio/mp4a-latm", true);



    /**
     * Its 2048-byte capacity caps how much one read call consumes.
     */
    public final ByteWriter adtsBuffer;

    public final ByteWriter headerBuffer;
    /**
     * Offset just past the leading ID3 tags, or -1 before any sniff. Only the first sniff sets it.
     */
    public long firstFrameOffset = -1;
    /**
     * Cleared by seek, so the next read stamps adtsFormat with seekTimeUs.
     */
    public boolean outputFormatSent;
    public boolean outputSeeked;

    public ProgressiveMediaPeriod output;
    public long seekTimeUs;

    public AdtsReader() {
        adtsBuffer = new ByteWriter(2048);
        headerBuffer = new ByteWriter(10);

        byte[] headerData = this.headerBuffer.data;
        this.bitReader = new BitReader(headerData, headerData.length);
    }

    // Skips leading ID3 tags, then looks for a run of consecutive ADTS frame headers.
    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        int startPosition = 0;

        while (true) {
            ByteWriter scratch = this.headerBuffer;
            byte[] data = scratch.data;
            RequestParams requestParams = (RequestParams) input;
            requestParams.tryPeekFully(data, 0, 10, false);
            scratch.setPosition(0);
            // A 10-byte header that is not a tag starts the frame scan at startPosition. A tag is
            // instead skipped at the bottom of the loop, and the next header is peeked.
            if (scratch.readUnsignedInt24() != 4801587) {
                requestParams.peekPosition = 0;
                requestParams.advancePeekPosition(startPosition, false);
                if (this.firstFrameOffset == -1) {
                    this.firstFrameOffset = startPosition;
                }

                int validFramesCount = 0;
                int validFramesSize = 0;
                int headerPosition = startPosition;
                do {
                    requestParams.tryPeekFully(scratch.data, 0, 2, false);
                    scratch.setPosition(0);
                    if ((scratch.readUnsignedShort() & 0xfff6) == 65520) {
                        // A match needs four headers in a row and more than 188 bytes of earlier
                        // frames. For example, three 100-byte frames give 300 bytes, so the fourth
                        // header returns true.
                        if (++validFramesCount >= 4 && validFramesSize > 188) {
                            return true;
                        }

                        requestParams.tryPeekFully(scratch.data, 0, 4, false);
                        BitReader bitScratch = this.bitReader;
                        // The peek position already sits past the 2 sync bytes, so bit 14 here is
                        // header bit 30, where the 13-bit frame length starts. The length counts
                        // the whole frame, header included.
                        bitScratch.setPosition(14);
                        int frameSize = bitScratch.readBits(13);
                        // A length of 6 or less cannot cover even the 6 bytes already peeked, so
                        // the candidate fails and the scan restarts one byte later.
                        if (frameSize > 6) {
                            requestParams.advancePeekPosition(frameSize - 6, false);
                            validFramesSize += frameSize;
                            continue;
                        }

                        headerPosition++;
                        requestParams.peekPosition = 0;
                        requestParams.advancePeekPosition(headerPosition, false);
                    } else {
                        headerPosition++;
                        requestParams.peekPosition = 0;
                        requestParams.advancePeekPosition(headerPosition, false);
                    }
                    validFramesCount = 0;
                    validFramesSize = 0;
                } while (headerPosition - startPosition < 8192);

                // No run was found within 8192 bytes of startPosition.
                return false;
            }

            scratch.skipBytes(3);
            int tagLength = scratch.readSynchSafeInt();
            // The tag size excludes the 10-byte tag header. For example, a size of 1000 moves
            // startPosition by 1010.
            startPosition += tagLength + 10;
            requestParams.advancePeekPosition(tagLength, false);
        }
    }

    @Override
    public final void init(RouteSource output) {
        this.output = (ProgressiveMediaPeriod) output;
        RpcCallback idGenerator = new RpcCallback(Integer.MIN_VALUE, 0, 1);
        this.adtsFormat.createTracks(output, idGenerator);
        ((ProgressiveMediaPeriod) output).endTracks();
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.outputFormatSent = false;
        this.adtsFormat.seek();
        this.seekTimeUs = timeUs;
    }

    @Override
    public final int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // Throws NullPointerException when init has not stored an output yet.
        this.output.getClass();
        RequestParams requestParams = (RequestParams) input;
        ByteWriter adtsFrame = this.adtsBuffer;
        int bytesRead = requestParams.read(adtsFrame.data, 0, adtsFrame.data.length);
        // The seek map is posted on the first call, even if that call hits end of input.
        if (!this.outputSeeked) {
            this.output.setSeekMap(new SeekMap(-9223372036854775807L, 0L));
            this.outputSeeked = true;
        }

        if (bytesRead == -1) {
            return -1;
        } else {
            adtsFrame.setPosition(0);
            adtsFrame.setLimit(bytesRead);
            if (!this.outputFormatSent) {
                this.adtsFormat.timeUs = this.seekTimeUs;
                this.outputFormatSent = true;
            }

            this.adtsFormat.consume(adtsFrame);
            return 0;
        }
    }

    @Override
    public final void release() {
    }

}
