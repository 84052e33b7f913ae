/*
 * Future that passes a successful value straight through as its result, and for a caught exception
 * of the given type returns what the ErrorMapper maps the throwable to.
 */
package unnamed;

public final class ExceptionMappingFuture extends AbstractFutureBase {
    @Override
    public final void onSuccess(Object value) {
        setResult(value);
    }

    @Override
    public final Object applyException(Object throwableFunctionObj, Throwable t) {
        return ((ErrorMapper) throwableFunctionObj).apply(t);
    }

    public ExceptionMappingFuture(ResultFuture inputFuture, Class exceptionType, Object function) {
        super(inputFuture, exceptionType, function);
    }
}
