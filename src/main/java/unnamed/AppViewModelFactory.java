/*
 * Builds view models of type dz3. Classes assignable to h7 are created through their public
 * constructor that takes an Application, and every other class goes through
 * WmsMapUtils.createInstance. The Application comes from the constructor, or, when that field is
 * null, from the creation extras under applicationKey. The two-argument create falls back to the
 * one-argument form whenever the field is set. Without any Application, non-h7 classes can still
 * be built, but h7 classes fail.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public final class AppViewModelFactory extends SourceOptions {
    public static AppViewModelFactory instance;
    /**
     * Key that create(Class, df2) looks up in the extras map a to find the Application when the
     * field is null.
     */
    public static final GpxLink applicationKey = new GpxLink((byte) 23);
    public final Application application;

    public AppViewModelFactory(Application application2) {
        super((byte) 23);
        this.application = application2;
    }

    @Override
    public final dz3 create(Class cls) {
        Application application2 = this.application;
        if (application2 != null) {
            return createWithApplication(cls, application2);
        }
        // Reached only when the factory holds no Application; the null return matters only if
        // ErrorReporter.fail returns normally.
        ErrorReporter.fail("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras).");
        return null;
    }

    @Override
    public final dz3 create(Class cls, df2 creationExtras) {
        if (this.application != null) {
            return create(cls);
        }
        // The extras are consulted only after the field check above, so a factory given an
        // Application ignores any Application carried in the extras.
        Application application2 = (Application) creationExtras.a.get(applicationKey);
        if (application2 != null) {
            return createWithApplication(cls, application2);
        }
        // With no Application from either source, h7 classes cannot be built, while other classes
        // fall through to the argument-free creation below.
        if (h7.class.isAssignableFrom(cls)) {
            MarginInsetsApplier.fail("CreationExtras must have an application by `APPLICATION_KEY`");
            return null;
        }
        return WmsMapUtils.createInstance(cls);
    }

    // Application-aware models are built through their (Application) constructor, others without arguments
    public final dz3 createWithApplication(Class cls, Application application2) {
        if (h7.class.isAssignableFrom(cls)) {
            try {
                dz3 viewModel = (dz3) cls.getConstructor(new Class[]{Application.class}).newInstance(new Object[]{application2});
                viewModel.getClass();
                return viewModel;
            } catch (NoSuchMethodException e) {
                // Each reflective failure is reported the same way with the class and its cause: a
                // missing public constructor, denied access, an abstract class, or an exception
                // thrown inside the constructor.
                Preconditions.failInstantiation("Cannot create an instance of ", cls, e);
                return null;
            } catch (IllegalAccessException e2) {
                Preconditions.failInstantiation("Cannot create an instance of ", cls, e2);
                return null;
            } catch (InstantiationException e3) {
                Preconditions.failInstantiation("Cannot create an instance of ", cls, e3);
                return null;
            } catch (InvocationTargetException e4) {
                Preconditions.failInstantiation("Cannot create an instance of ", cls, e4);
                return null;
            }
        } else {
            return WmsMapUtils.createInstance(cls);
        }
    }
}
