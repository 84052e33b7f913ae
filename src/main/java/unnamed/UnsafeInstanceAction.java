/*
 * Privileged action that finds the Unsafe singleton by reflection: it reads each declared field of
 * Unsafe and returns the first value that is an Unsafe.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeInstanceAction implements PrivilegedExceptionAction {

    @Override
    public final Object run() throws IllegalAccessException {
        Unsafe usf = UnsafeHolder.INSTANCE.unsafe;
        // Scan the static fields of Unsafe for its singleton instance.
        for (Field f : Unsafe.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object o = f.get(null);
            if (Unsafe.class.isInstance(o)) {
                return Unsafe.class.cast(o);
            }
        }
        // Reached only when no field holds an Unsafe; run does not declare it because
        // NoSuchFieldError is an Error.
        throw new NoSuchFieldError("the Unsafe");
    }
}
