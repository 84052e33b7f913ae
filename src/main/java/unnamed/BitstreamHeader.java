/*
 * Parses an AV1 sequence header OBU bit by bit and keeps only the profile, the
 * reduced-still-picture flag, a few tool flags and the order-hint width. Every other field is
 * still consumed, because each later field's bit position depends on flags and lengths read
 * earlier. The reads must therefore stay in exactly this order. The constructor does all the work.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BitstreamHeader {
  public final int seqProfile;
  public final boolean reducedStillPictureHeader;
  public final boolean decoderModelInfoPresent;
  public final boolean initialDisplayDelayPresent;
  public final boolean frameIdNumbersPresent;
  public final boolean seqChooseIntegerMv;
  public final boolean seqChooseScreenContentTools;
  public final int orderHintBits;

  public BitstreamHeader(TypedBuffer obuHeaderData) {
    // Only OBUs of type 1 are accepted, and any other type fails before any byte is read.
    Preconditions2.checkArgument(obuHeaderData.type == 1);

    ByteBuffer base = obuHeaderData.buffer;
    int remaining = base.remaining();
    byte[] bytes = new byte[remaining];
    // Copying through a read-only view leaves the caller's buffer position unchanged.
    base.asReadOnlyBuffer().get(bytes);
    BitReader bits = new BitReader(bytes, remaining);
    this.seqProfile = bits.readBits(3);
    bits.skipFlag();
    this.reducedStillPictureHeader = bits.readBit();
    if (this.reducedStillPictureHeader) {
      bits.readBits(5);
      this.decoderModelInfoPresent = false;
      this.initialDisplayDelayPresent = false;
    } else {
      boolean timingInfoPresent = bits.readBit();
      if (timingInfoPresent) {
        bits.skipBits(64);
        if (bits.readBit()) {
          // This is a variable-length value: zero bits are counted up to the first one bit, and
          // then that many bits are skipped. For example, three zeros and a one skip 3 more bits,
          // and a count of 32 or more skips nothing.
          int n = 0;
          while (!bits.readBit()) {
            n++;
          }
          if (n < 32) {
            bits.skipBits(n);
          }
        }
        this.decoderModelInfoPresent = bits.readBit();
        if (this.decoderModelInfoPresent) {
          bits.skipBits(47);
        }
      } else {
        this.decoderModelInfoPresent = false;
      }
      this.initialDisplayDelayPresent = bits.readBit();
      int operatingPointsCountMinus1 = bits.readBits(5);
      // The loop runs operatingPointsCountMinus1 + 1 times. Index 0 reads and discards its values
      // while other indices skip them, and both consume the same bits.
      for (int i = 0; i <= operatingPointsCountMinus1; i++) {
        bits.skipBits(12);
        if (i == 0) {
          if (bits.readBits(5) > 7) {
            bits.readBit();
          }
        } else if (bits.readBits(5) > 7) {
          bits.skipFlag();
        }
        if (this.decoderModelInfoPresent) {
          bits.skipFlag();
        }
        if (this.initialDisplayDelayPresent) {
          boolean initialDisplayDelayPresentFlag = bits.readBit();
          if (initialDisplayDelayPresentFlag) {
            if (i == 0) {
              bits.readBits(4);
            } else {
              bits.skipBits(4);
            }
          }
        }
      }
    }

    int frameWidthBitsMinus1 = bits.readBits(4);
    int frameHeightBitsMinus1 = bits.readBits(4);
    // Widths are stored minus one, so a stored 10 means the field spans 11 bits.
    bits.skipBits(frameWidthBitsMinus1 + 1);
    bits.skipBits(frameHeightBitsMinus1 + 1);
    // Reduced headers have no flag bit here, so the short-circuit keeps readBit from running.
    this.frameIdNumbersPresent = !this.reducedStillPictureHeader
        && bits.readBit();
    if (this.frameIdNumbersPresent) {
      bits.skipBits(4);
      bits.skipBits(3);
    }
    bits.skipBits(3);
    if (this.reducedStillPictureHeader) {
      this.seqChooseScreenContentTools = true;
      this.seqChooseIntegerMv = true;
      this.orderHintBits = 0;
    } else {
      bits.skipBits(4);
      boolean orderHintPresent = bits.readBit();
      if (orderHintPresent) {
        bits.skipBits(2);
      }
      boolean seqForceScreenContentTools;
      if (bits.readBit()) {
        seqForceScreenContentTools = true;
      } else {
        seqForceScreenContentTools = bits.readBit();
      }
      if (seqForceScreenContentTools) {
        if (bits.readBit()) {
          this.seqChooseIntegerMv = true;
        } else {
          this.seqChooseIntegerMv = bits.readBit();
        }
      } else {
        this.seqChooseIntegerMv = true;
      }
      this.seqChooseScreenContentTools = seqForceScreenContentTools;
      if (orderHintPresent) {
        // The width is stored minus one, so reading 6 gives 7 order-hint bits.
        this.orderHintBits = bits.readBits(3) + 1;
      } else {
        this.orderHintBits = 0;
      }
    }

    bits.skipBits(3);
    boolean highBitdepth = bits.readBit();
    // This bit exists only for profile 2 with high bit depth, and the && order leaves it unread
    // otherwise.
    boolean twelveBit =
        this.seqProfile == 2 && highBitdepth && bits.readBit();
    boolean monoChrome =
        this.seqProfile != 1 && bits.readBit();
    byte redPrimary;
    byte greenTransfer;
    byte blueCoeff;
    // Without these three bytes all values stay 0, which reaches the last branch below.
    if (bits.readBit()) {
      redPrimary = (byte) bits.readBits(8);
      greenTransfer = (byte) bits.readBits(8);
      blueCoeff = (byte) bits.readBits(8);
    } else {
      blueCoeff = 0;
      redPrimary = 0;
      greenTransfer = 0;
    }

    if (monoChrome) {
      bits.skipFlag();
    } else if (redPrimary == 1 && greenTransfer == 13 && blueCoeff == 0) {
      // SRGB
    } else {
      bits.skipFlag();
      boolean separateUVDeltaQ = false;
      boolean lumaDeltaQPresent;
      // The profile decides the two flags. Profile 0 sets both, 1 clears both, 2 at twelve bits
      // reads them, and any other case sets only the first. The 2-bit field below follows only
      // when both are set.
      if (this.seqProfile == 0) {
        lumaDeltaQPresent = true;
        separateUVDeltaQ = true;
      } else if (this.seqProfile == 1) {
        lumaDeltaQPresent = false;
      } else if (twelveBit) {
        lumaDeltaQPresent = bits.readBit();
        if (lumaDeltaQPresent) {
          separateUVDeltaQ = bits.readBit();
        }
      } else {
        lumaDeltaQPresent = true;
      }

      if (lumaDeltaQPresent && separateUVDeltaQ) {
        bits.readBits(2);
      }
    }
    bits.skipFlag();
  }
}
