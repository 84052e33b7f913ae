/*
 * Holds nine fixed public int constants and no methods; nothing in this class reads or combines
 * them, so their meaning rests entirely on the code that refers to them.
 */
package com.google.android.material.transformation.TOMt.ogtgiekfcznxhcefzzfhedc;

public final class bbmlubrrapuwrbwbwavpvvjyursbb {
    public static final int DIJWCWTVLM = 1824217631;
    public static final int IZCIIBIWQJ = 1982452682;
    public static final int LNRYPHQTWE = 234720133;
    public static final int OIEQHOGIZG = 341345495;
    public static final int OKSVSMIQVF = -1947280063;
    public static final int RNZLWNVSBT = 430800357;
    public static final int THZIGAHNRO = -1964315955;
    public static final int WBELYBZKHQ = -1557026199;
    public static final int XPGUCQIQVN = 173349000;
}
