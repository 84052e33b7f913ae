/*
 * Wraps a key with a one-byte salt, so the same key gives a different digest, equality and hash
 * for each salt.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKeyWrapper implements DataSource2
{
    public final byte hashSalt;

    public final DataSource2 key;

    public IntKeyWrapper(int hashSalt, DataSource2 key)
    {
        // Only the low 8 bits are kept, so 300 becomes 44, and 256 becomes 0 and matches salt 0.
        this.hashSalt = (byte) hashSalt;
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest)
    {
        this.key.updateDigest(messageDigest);
        // The salt goes after the key's bytes as four big-endian bytes of the sign-extended byte,
        // so salt -1 adds FF FF FF FF.
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(this.hashSalt).array());
    }

    @Override
    public final boolean equals(Object anotherObject)
    {
        if (anotherObject instanceof IntKeyWrapper)
        {
            IntKeyWrapper another = (IntKeyWrapper) anotherObject;
            if (this.hashSalt == another.hashSalt)
            {
                return this.key.equals(another.key);
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return HashUtils.combineHash(this.hashSalt, this.key);
    }
}
