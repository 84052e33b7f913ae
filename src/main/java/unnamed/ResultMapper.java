/*
 * Turns a result into a g12 value, with the byte code deciding how the result is read. Code 0
 * reads a String, and any other code reads a Throwable and falls back to the stored value.
 */
package unnamed;

public final class ResultMapper implements ab7 {
    public final byte action;
    public final ResultHandler handler;
    public final String value;

    public ResultMapper(ResultHandler handler, String value, byte action) {
        this.action = action;
        this.handler = handler;
        this.value = value;
    }

    @Override
    public final g12 k(Object result) {
        byte action = this.action;
        String value = this.value;
        ResultHandler handler = this.handler;
        switch (action) {
            case 0:
                String s = (String) result;
                StaticConfig config = StaticConfigs.current;
                AdFlagKey flag = AdFlagKeys.resultMappingFlag;
                // The handler is used only when the flag is on, the handler is non-null and the
                // value is supported. Otherwise s goes to om0.P.
                if (((Boolean) AdSettings2.instance.flags.getValue(flag)).booleanValue() && handler != null && ResultHandler.isSupported(value)) {
                    return handler.process(s, AppSettings.current.executor);
                } else {
                    return om0.P(s);
                }
            default:
                Throwable error = (Throwable) result;
                // The error is passed on through a task on the handler's executor, so this branch
                // needs a non-null handler.
                ForegroundTask task = new ForegroundTask(handler, error, (byte) 27);
                handler.executor.execute(task);
                return om0.P(value);
        }
    }
}
