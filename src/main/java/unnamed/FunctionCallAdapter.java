/*
 * FunctionCallBase subclass: t passes its argument to setResult, and u applies the second argument
 * through the first, cast to e57.
 */
package unnamed;

public final class FunctionCallAdapter
        extends FunctionCallBase
{
    public FunctionCallAdapter(g12 future, Object function)
    {
        super(future, function);
    }

    @Override
    public final void t(Object paramObject) {setResult(paramObject);}


    @Override
    public final Object u(Object paramObject1, Object paramObject2) {return ((e57)paramObject1).apply(paramObject2);}
}
