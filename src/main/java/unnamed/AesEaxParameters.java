/*
 * Immutable description of an AES-EAX key format: key size, IV size and an OwnerTag variant, with
 * the tag size fixed at 16 bytes. equals and hashCode treat two instances as equal when all three
 * stored values match, and toString builds a readable summary in a presized StringBuilder.
 */
package unnamed;

import java.util.Objects;

public final class AesEaxParameters extends KeyFormatParameters {
    public final int keySize;
    public final int ivSize;
    public final OwnerTag variant;

    public AesEaxParameters(int i, int i2, OwnerTag ownerTag) {
        this.keySize = i;
        this.ivSize = i2;
        this.variant = ownerTag;
    }

    @Override
    public final boolean requiresKeyId() {
        // Any variant other than OwnerTag.NONE needs a key id, so only NONE returns false.
        return this.variant != OwnerTag.NONE;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof AesEaxParameters)) {
            return false;
        }
        AesEaxParameters aesEaxParameters = (AesEaxParameters) obj;
        if (aesEaxParameters.keySize == this.keySize && aesEaxParameters.ivSize == this.ivSize) {
            OwnerTag ownerTag = aesEaxParameters.variant;
            OwnerTag ownerTag2 = this.variant;
            // Variants are compared by reference, so two distinct OwnerTag objects never match
            // here even if they look alike.
            if (ownerTag == ownerTag2) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // The class object and the fixed tag size 16 are mixed in with the fields, so the constant
        // adds to the hash without telling instances of this class apart.
        return Objects.hash(AesEaxParameters.class, this.keySize, this.ivSize, Integer.valueOf(16), this.variant);
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.variant);
        int length = valueOf.length();
        int i = this.ivSize;
        int length2 = String.valueOf(i).length();
        int length3 = String.valueOf(16).length();
        int i2 = this.keySize;
        int length4 = String.valueOf(i2).length();
        // The capacity sums the literal pieces and the digit counts of each appended value, so the
        // builder does not have to grow while appending.
        int capacity = StringFormatter.addLengths(length, 30, length2, 10, length3);
        return EnumUtils.appendAndBuild(new StringBuilder(CapacityMath.addLengths(capacity, 15, length4, 10))
                .append("AesEax Parameters (variant: ").append(valueOf).append(", ").append(i),
                "-byte IV, 16-byte tag, and ", i2, "-byte key)");
    }
}
