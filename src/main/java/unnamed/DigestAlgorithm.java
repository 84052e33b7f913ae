/*
 * Named digest algorithms; toString returns exactly the name string passed to the constructor.
 */
package unnamed;

public final class DigestAlgorithm {
    /**
     * Three shared constants, though the public constructor still accepts any other name.
     */
    public static final DigestAlgorithm SHA_256 = new DigestAlgorithm("SHA256");
    public static final DigestAlgorithm SHA_384 = new DigestAlgorithm("SHA384");
    public static final DigestAlgorithm SHA_512 = new DigestAlgorithm("SHA512");
    public final String algorithmName;

    public DigestAlgorithm(String name) {
        this.algorithmName = name;
    }

    @Override
    public final String toString() {
        return this.algorithmName;
    }

}
