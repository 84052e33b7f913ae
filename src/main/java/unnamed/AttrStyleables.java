/*
 * Holds static integer arrays of attribute resource ids, grouped into named sets that other code
 * can index into when reading styled attributes. Most arrays are literal initializers on their
 * declarations. The rest are declared without a value and assigned once in the static block, some
 * to single-element arrays and many to zero-length arrays. All fields are public, static and
 * final, so the references are fixed after class initialization but the array contents are not
 * protected.
 */
package unnamed;

public abstract class AttrStyleables {
    /**
     * Fields declared without an initializer here, such as this one, must each be assigned exactly
     * once in the static block below, or the class will not compile.
     */
    public static final int[] styleableA;
    public static final int[] styleableB;
    public static final int[] styleableC;
    public static final int[] styleableD = {2130968653, 2130968660, 2130968831, 2130969209, 2130969811, 2130969980};
    public static final int[] styleableE;
    public static final int[] styleableF = {16843033, 2130969770, 2130969962, 2130969963};
    public static final int[] styleableG = {16843074, 2130969955, 2130969956, 2130969957};
    public static final int[] styleableH = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] styleableI;
    public static final int[] styleableJ;
    public static final int[] styleableK = {2130968626};
    public static final int[] styleableL = {16843016, 2130968771, 2130968772, 2130968773};
    public static final int[] styleableM = {16843015, 2130968729, 2130968740, 2130968741};
    public static final int[] styleableN;
    public static final int[] styleableO = {16843436, 16843437};
    public static final int[] styleableP = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] styleableQ;
    public static final int[] styleableR;
    public static final int[] styleableS = {16843126, 16843465, 2130969617};
    public static final int[] styleableT = {2130969619, 2130969626};
    public static final int[] styleableU;
    public static final int[] styleableV = {16842930, 16843126, 16843131, 16843362, 2130969651};
    public static final int[] styleableW;
    public static final int[] styleableX;
    public static final int[] styleableY = {16842752, 16842970, 2130969621, 2130969624, 2130969935};
    public static final int[] styleableZ = {16842964, 2130968662, 2130968663};
    public static final int[] styleableAa = {16842960, 16842994, 16842995};

    static {
        // Single-element arrays hold one attribute id; an index into such a set can only be 0.
        styleableC = new int[]{16843071};
        // Each new int[0] is a separate zero-length array instance, so these fields are equal in
        // content but not identical references.
        styleableE = new int[0];
        styleableI = new int[0];
        styleableJ = new int[0];
        styleableN = new int[0];
        styleableQ = new int[0];
        styleableR = new int[0];
        styleableU = new int[0];
        styleableW = new int[0];
        styleableX = new int[0];
        styleableB = new int[]{16842931};
        // The last empty array is built through a local first; the effect is the same as assigning
        // directly.
        int[] iArr = new int[0];
        styleableA = iArr;
    }
}
