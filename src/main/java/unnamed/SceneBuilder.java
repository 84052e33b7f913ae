/*
 * Collects listener and option settings for a loader, then creates an AdLoaderImpl from them.
 * Listeners go into options and request settings into settings, with the ad unit id fixed at
 * construction. build wraps options in a ServiceRegistry and derives the format and template id
 * lists from the registered listeners. It fills in a default size if none was given, then hands
 * settings, registry and load listener to the new loader.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class SceneBuilder extends LoaderBuilderStub {
    public LoadListener loadListener;
    public final Context context;
    public final AdapterProvider adapterProvider;
    public final LoaderSettings settings = new LoaderSettings();
    public final CrashlyticsFiles options = new CrashlyticsFiles((byte) 7);

    public SceneBuilder(AdapterProvider adapterProvider, Context context, String adUnitId) {
        this.adapterProvider = adapterProvider;
        this.settings.adUnitId = adUnitId;
        this.context = context;
    }

    @Override
    public final void setInstallListener(InstallListener installListener) {
        this.options.installListener = installListener;
    }

    @Override
    public final void setContentListener(ContentListener contentListener) {
        this.options.contentListener = contentListener;
    }

    @Override
    public final void setUnifiedListener(UnifiedListener unifiedListener) {
        this.options.unifiedListener = unifiedListener;
    }

    @Override
    public final void setSizedListener(SizedListener sizedListener, SnapshotState size) {
        this.options.sizedListener = sizedListener;
        // The sized listener and its size are set together; build falls back to
        // SnapshotState.createDefault only while size is still null.
        this.settings.size = size;
    }

    @Override
    public final void setNativeOptions(ConfigParcel configParcel) {
        this.settings.nativeOptions = configParcel;
    }

    @Override
    public final void setNativeListener(NativeListener nativeListener) {
        this.options.nativeListener = nativeListener;
    }

    @Override
    public final void setExtraOptions(ExtraOptions extraOptions) {
        this.settings.extraOptions = extraOptions;
    }

    @Override
    public final void setFormatOptions(FormatOptions formatOptions) {
        this.settings.formatOptions = formatOptions;
        // Each call also replaces criteria with a fresh CriteriaSourceV2.
        this.settings.criteria = new CriteriaSourceV2(false, true, false);
    }

    @Override
    public final void setManagerViewOptions(ManagerViewOptions managerViewOptions) {
        this.settings.managerViewOptions = managerViewOptions;
        if (managerViewOptions != null) {
            // manualImpressions is written by both this method and setViewOptions, so the later
            // call wins. Passing null stores null options but keeps the values copied earlier.
            this.settings.manualImpressions = managerViewOptions.manualImpressions;
            this.settings.eventBinder = managerViewOptions.eventBinder;
        }
    }

    @Override
    public final void setViewOptions(ViewOptions viewOptions) {
        this.settings.viewOptions = viewOptions;
        if (viewOptions != null) {
            this.settings.manualImpressions = viewOptions.manualImpressions;
        }
    }

    @Override
    public final void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public final void addTemplate(String str, TemplateListener templateListener, TemplateClickListener templateClickListener) {
        CrashlyticsFiles crashlyticsFiles = this.options;
        ((qb3) crashlyticsFiles.templateListeners).put(str, templateListener);
        // The click listener is optional; the template listener is stored for the key either way.
        if (templateClickListener != null) {
            ((qb3) crashlyticsFiles.templateClickListeners).put(str, templateClickListener);
        }
    }

    @Override
    public final LoaderHandle build() {
        ServiceRegistry serviceRegistry = new ServiceRegistry(this.options);
        ArrayList arrayList = new ArrayList();
        // Format ids are added in the fixed order 6, 1, 2, 3, 7, each only when its listener is
        // present in the registry.
        if (serviceRegistry.unifiedListener != null) {
            arrayList.add("6");
        }
        if (serviceRegistry.installListener != null) {
            arrayList.add("1");
        }
        if (serviceRegistry.contentListener != null) {
            arrayList.add("2");
        }
        qb3 templates = serviceRegistry.templateListeners;
        if (!templates.isEmpty()) {
            arrayList.add("3");
        }
        if (serviceRegistry.sizedListener != null) {
            arrayList.add("7");
        }
        this.settings.formatIds = arrayList;
        // templateIds is rebuilt from the template listener store on every build, in the store's
        // index order.
        ArrayList arrayList2 = new ArrayList(templates.c);
        for (int i = 0; i < templates.c; i++) {
            arrayList2.add((String) templates.f(i));
        }
        this.settings.templateIds = arrayList2;
        if (this.settings.size == null) {
            this.settings.size = SnapshotState.createDefault();
        }
        return new AdLoaderImpl(this.context, this.adapterProvider, this.settings, serviceRegistry, this.loadListener);
    }
}
