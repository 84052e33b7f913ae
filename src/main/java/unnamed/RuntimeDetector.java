/*
 * Holds a default ColorCodec built once in the static initializer, and offers a lookup of the
 * calling class's name through VMStack.
 */
package unnamed;

import android.os.Build;

import dalvik.system.VMStack;

public final class RuntimeDetector extends RuntimeBase {
    public static final ColorCodec defaultPolicy;

    static {
        // Probes the hidden VMStack API and the build fingerprint; any failure is ignored.
        try {
            // Any Throwable from the reflective lookup or the stack query is swallowed, so class
            // initialization continues.
            Class.forName("dalvik.system.VMStack").getMethod("getStackClass2", null);
            String callerName = getStackClassName();
            StackCallerProbe.class.getName().equals(callerName);
        } catch (Throwable e) {
        }
        String fingerprint = Build.FINGERPRINT;
        if (fingerprint != null) {
            "robolectric".equals(fingerprint);
        }
        defaultPolicy = new ColorCodec((byte) 27);
    }

    /**
     * Returns the name of the class from VMStack.getStackClass2, or null if that call throws
     * anything, including a missing class or method.
     */
    public static String getStackClassName() {
        try {
            return VMStack.getStackClass2().getName();
        } catch (Throwable e) {
            return null;
        }
    }
}
