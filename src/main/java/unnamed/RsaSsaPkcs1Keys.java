/*
 * Holds static bindings for RSA SSA PKCS1 keys in the Tink format, pairing private and public key
 * message classes with managers and templates, and builds key type sets for the Tink type URLs.
 */
package unnamed;

public abstract class RsaSsaPkcs1Keys {
    public static final KeyTypeBinding privateKeyTemplate = new KeyTypeBinding(PrivateKeyMessage.class, PrivateKeyManager.class, PublicKeyTemplate.INSTANCE);
    public static final KeyTypeBinding publicKeyTemplate = new KeyTypeBinding(PublicKeyMessage.class, PublicKeyManager.class, KeyTemplateSpec.INSTANCE);
    public static final PrivateKeyTypeSet privateKeyType;
    public static final PublicKeyTypeSet publicKeyType;
    public static final PublicKeyFormats outputPrefix;
    public static final byte version;
    
    static {
        // Each initialize() call runs before its type set is built; static fields initialise in
        // textual order, so both bindings exist first.
        SettingsMessage2.initialize();
        privateKeyType = new PrivateKeyTypeSet(4, PrivateKeyManager.class, "type.googleapis.com/google.crypto.tink.RsaSsaPkcs1PrivateKey");
        SessionMessage.initialize();
        publicKeyType = new PublicKeyTypeSet(5, PublicKeyManager.class, "type.googleapis.com/google.crypto.tink.RsaSsaPkcs1PublicKey");
        outputPrefix = PublicKeyFormats.defaultFormat;
        version = 2;
    }
}
