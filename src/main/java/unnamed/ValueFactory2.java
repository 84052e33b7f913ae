/*
 * Factory chosen by kind. Kind 0 creates a TimedValue and any other kind a TimedTask, each given
 * the timer the provider returns at the time of that call.
 */
package unnamed;

public final class ValueFactory2 implements Factory {

    public final TimerFactory provider;
    public final byte kind;

    public ValueFactory2(TimerFactory provider, byte kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                TimerFactory provider = this.provider;
                Timer2 timer = provider.getTimer();
                return new TimedValue(timer);
            default:
                TimerFactory provider2 = this.provider;
                Timer2 timer2 = provider2.getTimer();
                return new TimedTask(timer2);
        }
    }
}
