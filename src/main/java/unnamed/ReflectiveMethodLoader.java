/*
 * Names a method to look up by reflection and starts the lookup at once on the owner's executor.
 * method is volatile and starts null, and loadedLatch starts at one so callers can block on it
 * until it is counted down.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public final class ReflectiveMethodLoader {
    
    public final ExecutorHost owner;
    public final String className;
    public final String methodName;
    public final Class[] parameterTypes;
    public volatile Method method = null;
    public final CountDownLatch loadedLatch = new CountDownLatch(1);

    public ReflectiveMethodLoader(ExecutorHost reflector, String className, String methodName, Class... params) {
        this.owner = reflector;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = params;

        reflector.executor.submit(new MethodLoadTask(this, (byte) 7));
    }
}
