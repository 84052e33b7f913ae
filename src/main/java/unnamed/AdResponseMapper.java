/*
 * Turns a value into a g12 depending on kind. Kind 0 passes source, a kind-2 ResponseMapperStep
 * holding this mapper and the value, and AdExecutors.executor to om0.g0. Kind 1 rejects a null
 * value. Any other kind returns source unchanged.
 */
package unnamed;

public final class AdResponseMapper implements FutureTransform {

    public final byte kind;
    public final g12 source;

    public AdResponseMapper(g12 source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final g12 convert(Object value) {
        byte kind = this.kind;
        g12 source = this.source;
        switch (kind) {
            default:
                return source;
            case 1:

                // отправка с ошибкой, если обязательное значение отсутствует
                if (value == null) return om0.Y
                (
                    new AdResponseError(1, "Retrieve required value in native ad response failed.")
                );

                // передача успешного значения дальше
                return source;
            case 0:
                return om0.g0(source, new ResponseMapperStep(this, value, (byte) 2), AdExecutors.executor);
        }
    }
}
