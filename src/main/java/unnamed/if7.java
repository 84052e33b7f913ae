/*
 * Builds four static objects once at class load from the AesGcmSivKey type URL, key classes and
 * serialization templates. Two conversions map between ChangeEvent variants and OutputPrefixType2
 * values, and each throws GeneralSecurityException for any value it does not list.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class if7 {

    public static final ih7 a;
    public static final gh7 b;
    public static final og7 c;
    public static final mg7 d;

    static {
        gq7 keyTypeUrl = bi7.a("type.googleapis.com/google.crypto.tink.AesGcmSivKey");

        a = new ih7(ae7.class, PublicKeyTemplate.R);

        PublicKeyTemplate serializationSchema = PublicKeyTemplate.K;
        b = new gh7(keyTypeUrl, serializationSchema);

        c97 keySerializationSchema = c97.H;
        c = new og7(xd7.class, keySerializationSchema);

        PrivateKeyTemplate keyParserWrapper = PrivateKeyTemplate.H;
        d = new mg7(keyTypeUrl, keyParserWrapper);
    }

    public static OutputPrefixType2 a(ChangeEvent variant) throws GeneralSecurityException {
        if (variant == ChangeEvent.c) {
            return OutputPrefixType2.e;
        }
        if (variant == ChangeEvent.e) {
            return OutputPrefixType2.n;
        }
        if (variant == ChangeEvent.f) {
            return OutputPrefixType2.i;
        }

        throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(variant)));
    }

    public static ChangeEvent b(OutputPrefixType2 outputPrefixType) throws GeneralSecurityException {
        if (outputPrefixType == OutputPrefixType2.e) {
            return ChangeEvent.c;
        }
        // The conversions are not inverses: OutputPrefixType2 n and f both parse to ChangeEvent.e,
        // which serializes back to n, so f does not round-trip.
        if (outputPrefixType == OutputPrefixType2.n || outputPrefixType == OutputPrefixType2.f) {
            return ChangeEvent.e;
        }
        if (outputPrefixType == OutputPrefixType2.i) {
            return ChangeEvent.f;
        }

        // A null argument matches no branch and fails here with a NullPointerException on .b
        // rather than the security exception.
        throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(outputPrefixType.b));
    }
}
