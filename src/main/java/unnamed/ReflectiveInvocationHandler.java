/*
 * Dynamic-proxy handler that forwards each call to a wrapped CameraUpdate. The called method is
 * looked up again by class name, method name and parameter types, using the class as loaded by
 * CameraUpdate's class loader, and then invoked on the target.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvocationHandler implements InvocationHandler {
    public final CameraUpdate target;

    public ReflectiveInvocationHandler(CameraUpdate obj) {
        this.target = obj;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        CameraUpdate target = this.target;
        ClassLoader classLoader = CameraUpdate.class.getClassLoader();
        try {
            // Resolving the declaring class by name through CameraUpdate's loader lets a method
            // from the proxied interface map onto the copy that loader sees. getDeclaredMethod
            // finds only methods declared directly in that class.
            return Class.forName(method.getDeclaringClass().getName(), true, classLoader).getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(target, objArr);
        } catch (InvocationTargetException e) {
            // The wrapper is removed, so callers see the exception the target actually threw.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            Preconditions.logError("Reflection failed for method ", method, e2);
            // On a failed lookup the error is logged and null is returned; if the proxied method
            // returns a primitive, the proxy then throws NullPointerException.
            return null;
        }
    }
}
