/*
 * Relays screen events from a CallbackStub to a ScreenCallback and does nothing when that callback
 * is null. The called names differ from the callers' names: g() calls z0() and c() calls g(), so
 * the pairing must be kept exactly as written. m(), x(int) and e() are not forwarded at all.
 */
package unnamed;

public final class CallbackForwarder extends CallbackStub {
    /**
     * May be null; each forwarding method checks it before calling.
     */
    public final ScreenCallback actionCallback;

    public CallbackForwarder(ScreenCallback screenCallback) {
        this.actionCallback = screenCallback;
    }

    @Override
    public final void F(NotificationPayload model) {
        ScreenCallback innerCallback = this.actionCallback;
        if (innerCallback != null) {
            innerCallback.b(model.b());
        }
    }

    @Override
    public final void b() {
        ScreenCallback innerCallback = this.actionCallback;
        if (innerCallback != null) {
            innerCallback.f();
        }
    }

    @Override
    public final void g() {
        ScreenCallback innerCallback = this.actionCallback;
        if (innerCallback != null) {
            innerCallback.z0();
        }
    }

    @Override
    public final void k() {
        ScreenCallback innerCallback = this.actionCallback;
        if (innerCallback != null) {
            innerCallback.c();
        }
    }

    @Override
    public final void r() {
        ScreenCallback innerCallback = this.actionCallback;
        if (innerCallback != null) {
            innerCallback.a();
        }
    }

    @Override
    public final void c() {
        ScreenCallback innerCallback = this.actionCallback;
        if (innerCallback != null) {
            innerCallback.g();
        }
    }

    @Override
    public final void m() {
    }

    @Override
    public final void x(int i) {
    }

    @Override
    public final void e() {
    }
}
