/*
 * Turns a string into a key of exactly bitLength bits: its UTF-8 bytes are digested, the digest is
 * cut to the bytes that cover bitLength, and a partial last byte is handled by shifting so the
 * kept bits end up right-aligned. The digest object comes from u1() and is used under a lock on a,
 * so callers sharing that lock hash one at a time. A null digest yields an empty array.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class DigestTruncator extends TaskBase {
    public final int bitLength;
    public final int byteLength;
    public MessageDigest digest;

    public DigestTruncator(int i) {
        super((byte) 5);
        // byteLength rounds bitLength up to whole bytes: 20 bits gives 20>>3 = 2, plus one byte
        // for the 4 leftover bits, so 3; 16 bits gives exactly 2.
        int i2 = i >> 3;
        this.byteLength = (i & 7) > 0 ? i2 + 1 : i2;
        this.bitLength = i;
    }

    // Hashes the string and keeps only the leading bitLength bits of the digest, right-aligned.
    public final byte[] hashKey(String str) {
        byte[] bArr;
        synchronized (a) {
            MessageDigest messageDigest = u1();
            this.digest = messageDigest;
            int i = 0;
            if (messageDigest != null) {
                // Resetting first clears any input left in the shared digest by an earlier call.
                messageDigest.reset();
                this.digest.update(str.getBytes(StandardCharsets.UTF_8));
                byte[] digest = this.digest.digest();
                int length = digest.length;
                int remaining = this.byteLength;
                if (length > remaining) {
                    length = remaining;
                }
                byte[] truncated = new byte[length];
                System.arraycopy(digest, 0, truncated, 0, length);
                // i2 is the number of bits used in the last byte. With 20 bits it is 4, so the 24
                // kept bits are packed into j and shifted right by 8 - 4 = 4, leaving the top 20
                // digest bits right-aligned across 3 bytes.
                int i2 = this.bitLength & 7;
                if (i2 > 0) {
                    long j = 0;
                    for (; i < length; i++) {
                        if (i > 0) {
                            j <<= 8;
                        }
                        j += truncated[i] & 255;
                    }
                    long j2 = j >>> (8 - i2);
                    // Writes j2 back big-endian, filling bytes from the last to the first.
                    while (--remaining >= 0) {
                        truncated[remaining] = (byte) (255 & j2);
                        j2 >>>= 8;
                    }
                }
                return truncated;
            }
            bArr = new byte[0];
        }
        return bArr;
    }
}
