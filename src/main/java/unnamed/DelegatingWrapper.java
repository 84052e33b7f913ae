/*
 * Wraps another CameraInternal and forwards most calls to it unchanged. The exceptions are b() and
 * r(), which return the context given at construction, and h(), which returns a featureAttrLayer
 * built around the wrapped camera's own controller. Callers therefore see the wrapped camera's
 * state and use-case handling, but with a replaced context and controller.
 */
package unnamed;

import java.util.ArrayList;

public final class DelegatingWrapper implements CameraInternal {
    public final CameraInternal delegate;
    public final featureAttrColor config;
    public final featureAttrLayer tracker;

    /**
     * The wrapped camera's controller is read before the tracker is created, because the tracker
     * is built around it; settings.validate() runs on the supplied context first.
     */
    public DelegatingWrapper(CameraInternal cameraInternal, featureAttrColor cameraContext) {
        this.delegate = cameraInternal;
        this.config = cameraContext;
        CameraSettings settings = cameraContext.settings;
        CameraCaptureController control = cameraInternal.h();
        settings.validate();
        this.tracker = new featureAttrLayer(control);
    }

    @Override // unnamed.CameraInternal
    public final StateObservable a() {
        return this.delegate.a();
    }

    @Override // unnamed.CameraInternal
    public final CameraContext b() {
        // Returns the supplied context instead of the wrapped camera's; r() returns the same
        // object.
        return this.config;
    }

    @Override // unnamed.CameraInternal
    public final ListenableFuture c() {
        return this.delegate.c();
    }

    @Override // unnamed.CameraInternal
    public final void d(UseCaseBase mu) {
        this.delegate.d(mu);
    }

    @Override // unnamed.CameraInternal
    public final boolean e() {
        return this.delegate.e();
    }

    @Override // unnamed.CameraInternal
    public final void f(SettingsUpdate update) {
        this.delegate.f(update);
    }

    @Override // unnamed.CameraInternal
    public final void g(UseCaseBase mu) {
        this.delegate.g(mu);
    }

    @Override // unnamed.CameraInternal
    public final CameraCaptureController h() {
        // Returns the tracker wrapper, not the delegate's controller, so controller calls made
        // through this camera go through featureAttrLayer.
        return this.tracker;
    }

    @Override // unnamed.CameraInternal
    public final CameraSettings i() {
        return this.delegate.i();
    }

    @Override // unnamed.CameraInternal
    public final void j(UseCaseBase mu) {
        this.delegate.j(mu);
    }

    @Override // unnamed.CameraInternal
    public final void k(boolean z) {
        this.delegate.k(z);
    }

    @Override // unnamed.CameraInternal
    public final boolean l() {
        return this.delegate.l();
    }

    @Override // unnamed.CameraInternal
    public final void m(ArrayList arrayList) {
        this.delegate.m(arrayList);
    }

    @Override // unnamed.CameraInternal
    public final void n(ArrayList arrayList) {
        this.delegate.n(arrayList);
    }

    @Override // unnamed.CameraInternal
    public final boolean p() {
        return this.delegate.p();
    }

    @Override // unnamed.CameraInternal
    public final void q(boolean z) {
        this.delegate.q(z);
    }

    @Override // unnamed.CameraInternal
    public final CameraContext r() {
        return this.config;
    }

    @Override // unnamed.CameraInternal
    public final void s(UseCaseBase mu) {
        this.delegate.s(mu);
    }
}
