/*
 * Runs one of two small suspend bodies tied to camera opening, with the body chosen by a byte
 * variant and the object it acts on held in target. Variant 0 handles a cancelled open by clearing
 * a ValueSlot2 and producing a CameraResult carrying a CameraError. Any other variant waits on a
 * CameraHolder's openLatch. invoke builds a fresh instance for the given continuation and drives
 * invokeSuspend straight away.
 */
package unnamed;

import android.util.Log;

public final class CameraOpenCoroutine extends SuspendLambda implements CharPredicate2 {
    public final byte variant;
    public final Object target;

    public CameraOpenCoroutine(Object target, Continuation continuation, byte b) {
        super(1, continuation);
        this.variant = b;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // A fresh coroutine is built per call because continuation state lives in the instance;
        // target is cast to the type the variant expects.
        byte b = this.variant;
        ResultBox unit = ResultBox.INSTANCE;
        Object obj2 = this.target;
        Continuation continuation = (Continuation) obj;
        switch (b) {
            case 0:
                return new CameraOpenCoroutine((ValueSlot2) obj2, continuation, (byte) 0).invokeSuspend(unit);
            default:
                // Unlike case 0, the result of the await is discarded and unit is returned.
                new CameraOpenCoroutine((CameraHolder) obj2, continuation, (byte) 1).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            byte b = this.variant;
            Object obj2 = this.target;
            switch (b) {
                case 0:
                    AdUtils.throwOnFailure(obj);
                    Log.d("", "tryOpenCamera: Camera open cancelled");
                    ((ValueSlot2) obj2).value = null;
                    return new CameraResult(null, new CameraError(13), 1);
                default:
                    AdUtils.throwOnFailure(obj);
                    ((CameraHolder) obj2).openLatch.await();
                    return ResultBox.INSTANCE;
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged rather than wrapping it in a
            // RuntimeException.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any throwable, checked or not, is thrown as is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
