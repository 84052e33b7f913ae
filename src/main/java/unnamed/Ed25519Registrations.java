/*
 * Static setup for Ed25519 signing keys, run once at class load. It first builds a registration
 * pairing each key proto class with its manager class and template. Next it initializes each
 * template holder just before creating the type set that names the matching key type URL. Finally
 * it captures the private and public format singletons.
 */
package unnamed;

public abstract class Ed25519Registrations {
    public static final PrivateKeyFormats privateKeyFormat;
    public static final PrivateKeyTypeSet privateKeyManager;
    public static final PrimitiveRegistration privateKeyRegistry;
    public static final PublicKeyFormats publicKeyFormat;
    public static final PublicKeyTypeSet publicKeyManager;
    public static final PrimitiveRegistration publicKeyRegistry;

    static {
        Class<PrivateKeyProto> privateKeyProtoClass = PrivateKeyProto.class;
        Class<PrivateKeyManager> privateKeyManagerClass = PrivateKeyManager.class;
        PrivateKeyTemplate privateKeyTemplate = PrivateKeyTemplate.instance;
        privateKeyRegistry = new PrimitiveRegistration(privateKeyProtoClass, privateKeyManagerClass, privateKeyTemplate);
        Class<PublicKeyProto> publicKeyProtoClass = PublicKeyProto.class;
        Class<PublicKeyManager> publicKeyManagerClass = PublicKeyManager.class;
        PublicKeyTemplate publicKeyTemplate = PublicKeyTemplate.instance;
        publicKeyRegistry = new PrimitiveRegistration(publicKeyProtoClass, publicKeyManagerClass, publicKeyTemplate);
        PrivateKeyTemplates.initialize();
        // The leading int differs between the two type sets, 4 here and 5 for the public set
        // below. The string is the key's type URL.
        privateKeyManager = new PrivateKeyTypeSet(4, PrivateKeyManager.class, "type.googleapis.com/google.crypto.tink.Ed25519PrivateKey");
        PublicKeyTemplates.initialize();
        publicKeyManager = new PublicKeyTypeSet(5, PublicKeyManager.class, "type.googleapis.com/google.crypto.tink.Ed25519PublicKey");
        privateKeyFormat = PrivateKeyFormats.instance;
        publicKeyFormat = PublicKeyFormats.instance;
    }
}
